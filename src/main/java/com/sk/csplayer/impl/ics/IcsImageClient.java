/*
 * Connects to an image server, performs a device-id handshake, then reads length-prefixed frames
 * whose entries carry an XML description and image bytes, decrypting and decoding each one into
 * surfaces for the renderer. connectAsync runs the setup callback, which supplies the surface
 * factory and renderer, then connects and sends the device id. startReader launches
 * ImageReaderRunnable, which passes command codes to handleCommand until the RES_SOCKET_INFO reply
 * sets imageServerConnected; after that it calls readFrame repeatedly. readFrame checks the header
 * and hands the body to parseImages, which feeds AnimationParser. Failures at every stage go
 * through notifyError to the ImageCallback.
 */
package com.sk.csplayer.impl.ics;

import com.sk.csplayer.ErrorCode;
import com.sk.csplayer.impl.ErrorCallback;
import com.sk.csplayer.impl.socket.SocketClient;
import com.sk.csplayer.impl.common.Constants;
import com.sk.csplayer.impl.common.CsManagerImpl;
import com.sk.csplayer.impl.common.TimerManager;
import com.sk.csplayer.impl.ics.renderer.ImageDrawingThread;
import com.sk.csplayer.impl.ics.scene.AnimationParser;
import com.sk.csplayer.impl.utils.ByteUtils;
import com.sk.csplayer.impl.utils.CsCrypto;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.XmlUtil;

import java.io.ByteArrayOutputStream;

public class IcsImageClient extends SocketClient {

    /**
     * Invoked by connectAsync just before the socket connect, so implementations can install the
     * surface factory and renderer that parsing and close rely on.
     */
    public interface SetupCallback {
        /**
         * Default until setSetupCallback replaces it, so connectAsync can call onReady without a
         * null check.
         */
        static final SetupCallback NO_OP = new NoOpSetupCallback();

        void onReady();
    }

    /**
     * Receives lifecycle events from this client. It may be unset, in which case setState,
     * notifyError and the first-frame notification skip the call.
     */
    public interface ImageCallback {


        /**
         * States set by this class: 1 when a connect starts, 2 once the handshake reply arrives, 0
         * on close.
         */
        void onState(int state);

        /**
         * Fired once per handshake, on the first frame read attempt after the RES_SOCKET_INFO
         * reply.
         */
        void onImageReceived();
        /**
         * Codes arrive already shifted into the ICS range by notifyError.
         */
        void onError(int errorCode);
    }

    private String address;
    private SurfaceFactory surfaceFactory;
    /**
     * Rebuilt by initImageDecoder on every reader start, after surfaceFactory has been set.
     */
    private AnimationParser imageDecoder;
    private ImageDrawingThread renderer;
    private SetupCallback setupCallback = SetupCallback.NO_OP;
    private ImageCallback imageCallback = null;
    /**
     * Connection parameter from the constructor; only the value 2 arms the image-receive timer at
     * handshake.
     */
    private int mode;
    /**
     * Set by the handshake reply and cleared by the next readFrame call, which stops the receive
     * timer and fires onImageReceived.
     */
    private boolean handshakePending = false;
    /**
     * Reused for every frame body. It grows to cmdLen when a frame is larger and is never shrunk,
     * so after one 400000-length frame it stays at that size.
     */
    private byte[] imageBuffer = new byte[307200];
    /**
     * True once the handshake reply is handled. ImageReaderRunnable switches from reading commands
     * to reading frames on it; the reader's start and close clear it.
     */
    private boolean imageServerConnected = false;
    private int state = 0;
    /**
     * Derived from the braced device id in sendDeviceId; while it is zero, PNGE images are used
     * without decryption.
     */
    private long decryptKey = 0;
    /**
     * When true, parseImages accepts frames without decoding them; IcsPlayerEventListener sets it
     * on a LaunchCsApp command.
     */
    private boolean skipFrames = false;
    /**
     * Set by every notifyError and not cleared in this class; the reader uses it to report a
     * failed command read only once.
     */
    private boolean errorOccurred = false;
    private AnimationParser.Listener frameListener = new DecodedFrameForwarder(this);
    /**
     * Passed to sendBuffered, so a send failure there is reported as error 50002.
     */
    public ErrorCallback socketListener = new SocketErrorHandler(this);
    /**
     * Reports error 30004 when the image-receive timer for this socket expires.
     */
    private TimerManager.OnTimeoutListener timeoutListener = new ReceiveTimeoutListener(this);

    public IcsImageClient(int socketId, int connectionParam) {
        super(socketId);
        mode = connectionParam;
    }

    /**
     * Static accessors give the helper classes in this package access to private state. The
     * several tag getters all return the same tag. isRunning and isStreaming both read the
     * socket's connected flag, while isConnected reads the handshake flag.
     */
    static ImageDrawingThread getRenderer(IcsImageClient client) {
        return client.renderer;
    }

    static void reportError(IcsImageClient client, int errorCode) {
        client.notifyError(errorCode);
    }

    /**
     * Returns the value it stores, so a caller can assign and test in one expression.
     */
    static boolean setConnected(IcsImageClient client, boolean connected) {
        client.imageServerConnected = connected;
        return connected;
    }

    static String getTag(IcsImageClient client) {
        return client.tag;
    }

    static boolean isRunning(IcsImageClient client) {
        return client.connected;
    }

    static boolean isConnected(IcsImageClient client) {
        return client.imageServerConnected;
    }

    static boolean tryReadFrame(IcsImageClient client) {
        return client.readFrame();
    }

    static String getReaderTag(IcsImageClient client) {
        return client.tag;
    }

    static boolean isStreaming(IcsImageClient client) {
        return client.connected;
    }

    static String getHeaderTag(IcsImageClient client) {
        return client.tag;
    }

    static String getFrameTag(IcsImageClient client) {
        return client.tag;
    }

    static boolean hasError(IcsImageClient client) {
        return client.errorOccurred;
    }

    static String getStartTag(IcsImageClient client) {
        return client.tag;
    }

    static String getEndTag(IcsImageClient client) {
        return client.tag;
    }

    static int getSocketId(IcsImageClient client) {
        return client.clientId;
    }

    private void setState(int state) {
        this.state = state;
        if (imageCallback != null) {
            imageCallback.onState(state);
        }
    }

    /**
     * Builds the handshake request: the REQ_SOCKET_INFO command, the integer 3, then the device
     * MAC address wrapped in braces. handleCommand handles the reply.
     */
    private void sendDeviceId() {
        String macAddress = CsManagerImpl.getDeviceData().macAddress;
        String deviceIds = new StringBuffer().append("{").append(macAddress).append("}").toString();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        writeInt(baos, Constants.REQ_SOCKET_INFO);
        writeInt(baos, 3);
        writeString(baos, deviceIds);

        Log.out(tag, new StringBuffer().append(">>>> SEND ").append(Constants.commandToString(Constants.REQ_SOCKET_INFO)).append("(").append(Constants.REQ_SOCKET_INFO).append(")").append(deviceIds).toString());

        // A nonzero return from sendBuffered counts as failure; the key below is computed even
        // then.
        if (sendBuffered(baos, socketListener) != 0) {
            Log.err(tag, "#### Image socket send  error");
            notifyError(ErrorCode.SOCKET_SEND_ERROR);
        }
        // Computed from the exact bytes of the braced string sent above, encoded with the platform
        // default charset of getBytes().
        this.decryptKey = CsCrypto.computeKey(deviceIds.getBytes(), deviceIds.getBytes().length);
    }

    /**
     * Marks the client as failed even when no ImageCallback is set, so the reader's once-only
     * read-error report holds either way.
     */
    private void notifyError(int errorCode) {
        errorOccurred = true;
        Log.err(tag, new StringBuffer().append("#### notifyError : ").append(errorCode).toString());
        if (imageCallback == null) {
            return;
        }

        // Codes below ICS_ERROR_START are moved into the ICS range by adding it; codes at or above
        // it pass unchanged.
        if (errorCode < ErrorCode.ICS_ERROR_START) {
            errorCode += ErrorCode.ICS_ERROR_START;
        }

        imageCallback.onError(errorCode);
    }

    /**
     * Reads one frame: an 8-byte header (start byte, two bytes, a little-endian total length at
     * offset 3, end byte) followed by the body, which is parsed only while the socket is still
     * connected. Returns false on any read, header or parse failure, and the reader loop turns
     * that into error 30001.
     */
    private boolean readFrame() {
        boolean ret;
        byte[] header = new byte[8];

        int readCnt = readBytes(header, 8);

        // Runs before the read count is checked, so the first read attempt after the handshake
        // stops the receive timer and announces image reception even if that read fails.
        if (handshakePending) {
            IcsTimers.stopImageTimer(clientId);
            handshakePending = false;
            if (imageCallback != null) {
                imageCallback.onImageReceived();
            }
        }

        if (readCnt <= 0) {
            Log.out(tag, "### ERROR Image socket read error");
            ret = false;
        } else {
            int sop = header[0] & 0xff;
            if (sop != 0xf2 && sop != 0xf3) {
                Log.err(tag, "#### ERROR Header sop error");
                ret = false;
            } else {
                ByteUtils.bytesToUnsignedShortLE(header, 1);
                // cmdLen includes the 8 header bytes, so the body is cmdLen - 8 bytes and values
                // below 8 are rejected. Example: a cmdLen of 1032 gives a 1024-byte body.
                int cmdLen = ByteUtils.bytesToIntLE(header, 3);
                byte eop = header[7];
                if (cmdLen < 8) {
                    Log.err(tag, "#### ERROR Header length error");
                    return false;
                }
                if (imageBuffer == null || imageBuffer.length < cmdLen) {
                    imageBuffer = new byte[cmdLen];
                }

                if (readInto(imageBuffer, 0, cmdLen - 8) <= 0) {
                    Log.err(tag, "#### ERROR Body read error");
                    ret = false;
                } else if (!connected) {
                    ret = false;
                } else {
                    ret = parseImages(imageBuffer);
                }
            }
        }

        return ret;
    }

    /**
     * Must run after setSurfaceFactory, because the parser takes the factory as its context.
     * startReader calls it on every start, replacing any earlier parser.
     */
    public void initImageDecoder() {
        imageDecoder = new AnimationParser();
        imageDecoder.setContext(surfaceFactory);
        imageDecoder.setListener(frameListener);
    }

    /**
     * Handles commands that arrive before the handshake completes. A valid RES_SOCKET_INFO reply
     * carries a length and an id string; it marks the handshake done, moves to state 2, may arm
     * the receive timer and flags the next frame read as the first. On failure the command value
     * itself is passed to notifyError and becomes the reported code.
     */
    protected void handleCommand(int cmd) throws Exception {
        switch (cmd) {
            case Constants.RES_SOCKET_INFO:
                // readCommandCode is reused here to read the string's length.
                int cmdLen = readCommandCode();
                String configId;
                if (cmdLen > 0) {
                    configId = readString(cmdLen);
                    if (configId == null) {
                        Log.err(tag, "#### SettopId read error");
                        notifyError(cmd);
                    } else {
                        imageServerConnected = true;
                        setState(2);
                        // Only mode 2 arms the receive timer. ReceiveTimeoutListener reports 30004
                        // if it expires, and readFrame or close stops it.
                        if (mode == 2) {
                            IcsTimers.startImageTimer(clientId, timeoutListener);
                        }

                        handshakePending = true;
                    }

                    Log.out(tag, configId);
                } else {
                    Log.err(tag, "#### SettopId length read error");
                    notifyError(cmd);
                }
                break;
            // Command 2022 carries a length-prefixed id that is only logged.
            case 2022:
                int len = readCommandCode();
                if (len > 0) {
                    configId = readString(len);
                    if (configId == null) {
                        Log.out(tag, "2022 stbId is null");
                    } else {
                        Log.out(tag, new StringBuffer().append("2022 stbId : ").append(configId).toString());
                    }
                }
            // Any other command is reported as an error, with the command value as its code.
            default:
                notifyError(cmd);
        }

        if (imageServerConnected) {
            Log.out(tag, new StringBuffer().append("Connected image server [").append(address).append("]").toString());
        }
    }

    public void setImageCallback(ImageCallback imageCallback) {
        this.imageCallback = imageCallback;
    }

    public void setSetupCallback(SetupCallback setupCallback) {
        this.setupCallback = setupCallback;
    }

    public void setSurfaceFactory(SurfaceFactory surfaceFactory) {
        this.surfaceFactory = surfaceFactory;
    }

    public void setRenderer(ImageDrawingThread renderer) {
        this.renderer = renderer;
    }

    public void setSkipFrames(boolean skipFrames) {
        this.skipFrames = skipFrames;
    }

    /**
     * Returns true without reconnecting when already connected. Otherwise it moves to state 1,
     * requests a 1048576-byte (1 MiB) receive buffer, runs the setup callback, connects with a
     * 4000 timeout and sends the device id. A failed connect closes the client and returns false.
     */
    public boolean connectAsync(String serverAddress, int port) {
        Log.out(tag, new StringBuffer().append("start [").append(serverAddress).append("]").toString());
        address = serverAddress;
        if (connected) {
            Log.out(tag, "IcsImageThread is already running");
        } else {
            setState(1);
            setReceiveBufferSize(1048576);
            // Comes before the connect because parseImages, close and DecodedFrameForwarder use
            // the surface factory and renderer this callback installs.
            setupCallback.onReady();
            boolean connected = super.connectWithTimeout(serverAddress, port, 4000);
            if (!connected) {
                close();
                return false;
            }

            sendDeviceId();
        }

        return true;
    }

    /**
     * Decodes one frame body. Byte 0 is the entry count, bytes 1-8 are a little-endian long that
     * must be zero, and entries start at offset 9. Returns true when frames are skipped or every
     * entry decodes; any bounds, decryption, surface or parser failure ends the loop and returns
     * false.
     */
    public boolean parseImages(byte[] imageBuffer) {
        boolean ret = true;
        if (skipFrames) {
            ret = true;
        } else {
            boolean canProceed = true;
            int imageCount = imageBuffer[0] & 0xff;
            long timestamp = ByteUtils.bytesToLongLE(imageBuffer, 1);
            if (timestamp != 0) {
                Log.out(tag, "#### ERROR TimStamp error");
                canProceed = false;
            }

            int imageOffset = 9;
            if (canProceed) {
                // Flushed once per accepted frame, before any entry is decoded.
                surfaceFactory.flush();
                if (!connected) {
                    canProceed = false;
                }
            }

            // Field positions relative to imageOffset: the next-entry offset (little-endian) at
            // +8, the XML length (big-endian) at +12, the XML at +16, then a big-endian image
            // length and the image bytes. Example: imageOffset 9 and xmlLen 100 put the XML at
            // 25..124, the image length at 125 and the image at 129. A next-entry offset of 500
            // moves the following entry to 9 + 500 + 12 = 521.
            for (int i = 0; canProceed && i < imageCount; ++i) {

                Log.out(tag, new StringBuffer().append("Image index : [").append(i + 1).append("/").append(imageCount).append("]").toString());
                // Each entry: 12 header bytes, XML length, XML, image length, image data
                int xmlLenOffset = imageOffset + 8 + 4;
                // Checks the 8 bytes at +8, holding the next-entry offset and the XML length,
                // before either is read.
                if (!isInBounds(imageBuffer, imageOffset + 8, 8)) {
                    Log.err(tag, "#### Image data error");
                    canProceed = false;
                    continue;
                }
                int xmlLen = ByteUtils.bytesToIntBE(imageBuffer, xmlLenOffset);
                int xmlOffset = xmlLenOffset + 4;
                // Rejects a zero or negative XML length, and any XML or image-length field that
                // would run past the array.
                if (xmlLen <= 0 || !isInBounds(imageBuffer, xmlOffset, xmlLen)
                        || !isInBounds(imageBuffer, xmlOffset + xmlLen, 4)) {
                    Log.err(tag, "#### Image data error");
                    canProceed = false;
                    continue;
                }
                int imgLen = ByteUtils.bytesToIntBE(imageBuffer, xmlOffset + xmlLen);
                int imgOffset = xmlOffset + xmlLen + 4;

                Log.out(tag, new StringBuffer().append("XmlLen : ").append(xmlLen).append(" ImageLen : ").append(imgLen).toString());
                // A negative image length also fails here, since isInBounds rejects negative
                // lengths.
                if (!isInBounds(imageBuffer, imgOffset, imgLen)) {
                    Log.err(tag, "#### Image data error");
                    canProceed = false;
                } else {
                    // The cursor advances before this entry is decoded, using the little-endian
                    // offset field and not the XML and image lengths.
                    int offset = ByteUtils.bytesToIntLE(imageBuffer, imageOffset + 8);
                    imageOffset += offset + 8 + 4;

                    // Decoded with the platform default charset.
                    String xml = new String(imageBuffer, xmlOffset, xmlLen);

                    Log.out(tag, xml);
                    if (!connected) {
                        canProceed = false;
                    } else {
                        int[] cursor = new int[2];
                        String format = XmlUtil.getAttributeValue(xml, "format=", cursor);
                        boolean success = true;
                        // Only entries whose format attribute is PNGE, in any case, are decrypted,
                        // in place within imageBuffer and only once a key is set. A failed decrypt
                        // stops the batch.
                        if (format.equalsIgnoreCase("PNGE") && decryptKey != 0
                                && !CsCrypto.decrypt(decryptKey, imageBuffer, imgOffset, imgLen)) {
                            Log.err(tag, "#### ERROR CsImage Header Decryption failed");
                            success = false;
                        }

                        // Assignment, not comparison: canProceed takes the decryption result. The
                        // same pattern below carries the surface and parser results.
                        if (canProceed = success) {
                            SurfaceImage image = surfaceFactory.createSurface(imageBuffer, imgOffset, imgLen);
                            if (image == null) {
                                Log.err(tag, "#### ERROR Create SurfaceImage failed");
                                success = false;
                            } else {
                                // Tags the surface with this client's socket id.
                                image.setIndex(clientId);
                            }

                            if (canProceed = success) {
                                // process receives the entry count of the whole frame, not this
                                // entry's index.
                                if (imageDecoder.process(image, xml, imageCount)) {

                                    // When the parser's integrity flag is set, the image bytes are
                                    // also passed to loadBytes along with the surface.
                                    if (AnimationParser.checkIntegrity) {
                                        AnimationParser.loadBytes(imageBuffer, imgOffset, imgLen, image);
                                    }
                                } else {
                                    Log.err(tag, "#### ERROR Create CsImage failed");
                                    success = false;
                                }

                                canProceed = success;
                            }
                        }
                    }
                }
            }

            ret = canProceed;
        }

        return ret;
    }

    /**
     * True when length bytes starting at offset fit inside the array. Writing it as offset <=
     * buffer.length - length avoids overflowing an offset + length sum. Example: a 100-byte buffer
     * accepts offset 96 with length 4 but rejects offset 97.
     */
    private static boolean isInBounds(byte[] buffer, int offset, int length) {
        return offset >= 0 && length >= 0 && offset <= buffer.length - length;
    }

    /**
     * Always moves to state 0 and wakes the renderer, even when already stopped. Returns -10 if
     * the connected flag is already clear. Otherwise it stops the receive timer, closes the
     * socket, clears the handshake flag, releases the surface factory and returns 0.
     */
    @Override
    public int close() {
        Log.out(tag, "stop");
        setState(0);
        if (renderer != null) {
            renderer.wakeUp();
        }

        int ret = 0;
        if (!connected) {
            Log.out(tag, "Client is already stopped");
            ret = -10;
        } else {
            IcsTimers.stopImageTimer(clientId);
            super.close();
            imageServerConnected = false;
            surfaceFactory.release();
        }
        return ret;
    }

    /**
     * Sets the connected flag before starting the thread, because ImageReaderRunnable loops only
     * while it is true, and builds a fresh parser for the frames that follow.
     */
    @Override
    public void startReader() {
        connected = true;
        initImageDecoder();

        Thread th = new Thread(new ImageReaderRunnable(this), "CsReaderThread");
        th.start();
    }
}
