/*
 * Stores and retrieves string settings in per-feature files. Each file holds one document whose
 * "root" entry maps parameter names to values, saved as JSON text or BSON bytes. The public get,
 * put, delete and deleteAll methods all run the same way: getFilePath turns the file enum into a
 * path, the whole file is read (readFile for text, readBinary for BSON), and a format helper
 * parses it, edits the root map and rewrites the whole document. Writes put the data in a sibling
 * ".temp" file, delete the target and rename the temp over it. Within the four public methods,
 * errors are logged through SSMUtil.print and come back as null, false or no change. get deletes a
 * file it cannot parse, while put replaces unparseable content with a fresh document.
 */
package com.evtavik.google.tv.server.data;

import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.config.Constants;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_027;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Set;

import org.bson.BSONException;
import org.bson.BSONObject;
import org.bson.BasicBSONDecoder;
import org.bson.BasicBSONEncoder;
import org.bson.BasicBSONObject;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.evtavik.google.tv.server.config.SSMErrorCode;

public final class SSMSPManager {
    /**
     * Log tag passed as the first argument to every SSMUtil.print call in this class.
     */
    private final static String LOGD = "server-module";
    private final static String DEFAULT_ERROR = "[ERROR]default exception";
    /**
     * Logged by get, getJson and getBson when an exception other than the specific
     * JSON/BSON/SSMSPException ones is caught.
     */
    private final static String DEFAULT_ERROR_GET = "[ERR1OR][GET]default exception";
    /**
     * Logged when writeFile or writeBinary reports false after a document was edited in memory,
     * meaning the edit did not reach disk.
     */
    private final static String DEFAULT_ERROR_WRITE_FAILURE = "[ERROR]Failed file write";

    /**
     * Lazily created single instance; the class has no instance fields, so callers share nothing
     * but the files on disk.
     */
    private static SSMSPManager mSPManager = null;

    private SSMSPManager() {
    }

    /**
     * The check and the creation both sit inside a lock on the class object, so two first callers
     * cannot build two instances; every later call also takes the lock before returning the same
     * object.
     */
    public static SSMSPManager getInstance() {
        synchronized (SSMSPManager.class) {
            if (null == mSPManager) {
                mSPManager = new SSMSPManager();
            }
        }
        return mSPManager;
    }

    /**
     * Returns the value stored under parameterName in the file's root map, or null when the key is
     * absent, the file is missing or anything fails. The one exception is the string "1173",
     * returned when the UI5 license file does not exist.
     */
    public String get(SSMSPData.eFILE_TYPE type, SSMSPData.eFILE_NAME fileName, String parameterName) {

        // Checked before any file access, so a null name never reads or deletes a file.
        if(null == parameterName) {
            return null;
        }

        try {
            // Every branch resolves the same path; only the reader and parser differ by type.
            if(type == SSMSPData.eFILE_TYPE.FILE_TYPE_JSON) {
                String filePath = getFilePath(fileName);
                return getJson(fileName, readFile(filePath), parameterName);
            } else if(type == SSMSPData.eFILE_TYPE.FILE_TYPE_BSON) {
                String filePath = getFilePath(fileName);
                return getBson(fileName, readBinary(filePath), parameterName);
            } else {
                String filePath = getFilePath(fileName);
                return getXml(readFile(filePath), parameterName);
            }
        } catch(SSMSPException e) {
            SSMUtil.print(LOGD, "[ERROR][GET]my exception : " + e.getError());
            // readFile throws code 1173 only when the missing file is the
            // FILE_NAME_LICENSE_FILE_IF_5 path. Returning it as text lets a caller tell that case
            // apart from a plain null. readBinary checks for existence first and never throws it,
            // so a BSON get cannot produce it.
            if(1173 == e.getError()) {
                return Integer.toString(1173);
            }
        } catch(Exception e) {
            SSMUtil.print(LOGD, DEFAULT_ERROR_GET);
        }

        return null;
    }

    /**
     * Sets parameterName to value in the file's root map, creating the document when the file is
     * absent or unparseable. The helper's boolean result is dropped, so the caller gets no signal
     * of success.
     */
    public void put(SSMSPData.eFILE_TYPE type, SSMSPData.eFILE_NAME fileName, String parameterName, String value) {
        if(null == parameterName) {
            return;
        }

        String filePath = null;
        String contents = null;
        byte[] binaries = null;

        try {
            filePath = getFilePath(fileName);

            // Only one of binaries or contents is filled, and only that one is passed on to the
            // matching helper below.
            if(type == SSMSPData.eFILE_TYPE.FILE_TYPE_BSON) {
                binaries = readBinary(filePath);
            } else {
                contents = readFile(filePath);
            }
        } catch(SSMSPException e) {
            // Any read failure, including code 1173 for the missing UI5 license file, ends the put
            // here without writing anything.
            SSMUtil.print(LOGD, "[ERROR][PUT]failed read data from file : " + e.getError());
            return;
        }

        try {
        if(type == SSMSPData.eFILE_TYPE.FILE_TYPE_JSON) {
            putJson(contents, filePath, parameterName, value);
        } else if(type == SSMSPData.eFILE_TYPE.FILE_TYPE_BSON) {
            putBson(binaries, filePath, parameterName, value);
        } else {
            putXml(contents, filePath, parameterName, value);
        }
        } catch(Exception e) {
            SSMUtil.print(LOGD, "[ERROR][PUT]default exception");
        }

        return;
    }

    /**
     * Removes one key from the root map and rewrites the file. Returns true only when the key
     * existed and the rewrite succeeded. A missing file, an absent key or a failed read gives
     * false.
     */
    public boolean delete(SSMSPData.eFILE_TYPE type, SSMSPData.eFILE_NAME fileName, String parameterName) {
        if(null == parameterName) {
            return false;
        }

        String filePath = null;
        String contents = null;
        byte[] binaries = null;

        try {
            filePath = getFilePath(fileName);
            if(type == SSMSPData.eFILE_TYPE.FILE_TYPE_BSON) {
                binaries = readBinary(filePath);
            } else {
                contents = readFile(filePath);
            }
        } catch(SSMSPException e) {
            SSMUtil.print(LOGD, "[ERROR]failed read data from file : " + e.getError());
            return false;
        }

        try {
            if(type == SSMSPData.eFILE_TYPE.FILE_TYPE_JSON) {
                // deleteJson returns false without writing when readFile returned null for a
                // missing file.
                return deleteJson(contents, filePath, parameterName);
            } else if(type == SSMSPData.eFILE_TYPE.FILE_TYPE_BSON) {
                return deleteBson(binaries, filePath, parameterName);
            } else {
                return deleteXml(contents, filePath, parameterName);
            }
        } catch(Exception e) {
            SSMUtil.print(LOGD, "[ERROR]default exception");
        }

        return false;
    }

    /**
     * Empties the root map but keeps the file and its root wrapper, so a JSON file ends as
     * {"root":{}}. deleteFile is the method that removes the file itself.
     */
    public boolean deleteAll(SSMSPData.eFILE_TYPE type, SSMSPData.eFILE_NAME fileName) {

        String filePath = null;
        String contents = null;
        byte[] binaries = null;

        try {
            filePath = getFilePath(fileName);
            if(type == SSMSPData.eFILE_TYPE.FILE_TYPE_BSON) {
                binaries = readBinary(filePath);
            } else {
                contents = readFile(filePath);
            }
        } catch(SSMSPException e) {
            SSMUtil.print(LOGD, "[ERROR]failed read data from file : " + e.getError());
            return false;
        }

        try {
            if(type == SSMSPData.eFILE_TYPE.FILE_TYPE_JSON) {
                return deleteAllJson(contents, filePath);
            } else if(type == SSMSPData.eFILE_TYPE.FILE_TYPE_BSON) {
                return deleteAllBson(binaries, filePath);
            } else {
                return deleteAllXml(contents, filePath);
            }
        }catch(Exception e) {
            SSMUtil.print(LOGD, "[ERROR]default exception");
        }

        return false;
    }

    /**
     * Removes the whole file. It is also called by getJson and getBson when parsing fails. Returns
     * false when the file does not exist or cannot be deleted.
     */
    public boolean deleteFile(SSMSPData.eFILE_NAME fileName) {

        String path = this.getFilePath(fileName);
        File file = new File(path);

        return file.delete();
    }

    /**
     * Writes the caller's text as the entire file through the temp-and-rename path without
     * checking that it is JSON or has a root entry. A later get on text that fails to parse
     * deletes the file.
     */
    public boolean writeFileJson(SSMSPData.eFILE_NAME fileName, String fileContentStr) {
        return writeFile(this.getFilePath(fileName), fileContentStr);
    }

    /* ------------------------------------------------------------------------------------------ */
    /* private method */
    /* ------------------------------------------------------------------------------------------ */

    private String getJson(SSMSPData.eFILE_NAME fileName, String fileContentStr, String parameter) {
        // Expects a document shaped {"root":{...}}. Root is fetched before the special name "root"
        // is checked, so asking for "root" returns the whole serialized document, wrapper
        // included, e.g. {"root":{"a":"1"}}, and only when the root entry exists.
        JSONObject jsonObject = null;
        JSONObject rootObject = null;
        try {
            jsonObject = new JSONObject(fileContentStr);
            rootObject = (JSONObject)jsonObject.get("root");

            if(parameter.equalsIgnoreCase("root")) {
                return jsonObject.toString();
            }

            // has() separates an absent key, which falls through to null, from a present one.
            // optString renders non-string values as text, e.g. a stored number 5 comes back as
            // "5".
            if(rootObject.has(parameter)) {
                return rootObject.optString(parameter);
            }

        } catch (JSONException e) {
            // A file that fails to parse or has no root entry is deleted, so the next put starts a
            // fresh document instead of failing again.
            SSMUtil.print(LOGD, "[ERROR][GET]json exception : " + parameter);
            deleteFile(fileName);
        } catch (Exception e) {
            SSMUtil.print(LOGD, DEFAULT_ERROR_GET);
            deleteFile(fileName);
        } finally {
            rootObject = null;
            jsonObject = null;
        }

        return null;
    }

    /**
     * Decodes the BSON bytes, looks in the "root" sub-object and casts the value to String. A
     * non-string field throws ClassCastException, lands in the generic catch and deletes the file,
     * like a decode error.
     */
    private String getBson(SSMSPData.eFILE_NAME fileName, byte[] contents, String parameter) {
        String value = null;
        BasicBSONDecoder decoder = new BasicBSONDecoder();
        BSONObject parentObject = null, rootObject = null;

        try {
            parentObject = decoder.readObject (contents);
            rootObject = (BSONObject)parentObject.get("root");
            // An absent key leaves value null, which is returned without touching the file.
            if(rootObject.containsField(parameter)) {
                value = (String)rootObject.get(parameter);
            }
        } catch(BSONException e){
            SSMUtil.print(LOGD, "[ERROR][GET]bson exception");
            deleteFile(fileName);
        } catch(Exception e) {
            SSMUtil.print(LOGD, DEFAULT_ERROR_GET);
            deleteFile(fileName);
        } finally {
            rootObject = null;
            parentObject = null;
            decoder = null;
        }

        return value;
    }

    /**
     * Adds or replaces one key in the JSON file. Returns true only after the whole document has
     * been written back.
     */
    private boolean putJson(String fileContentStr, String filePath, String parameterName, String value) {
        JSONObject jsonObject = null;
        JSONObject rootObject = null;

        try {

            if(null != fileContentStr) {
                //파일이 비였을 경우 json object 생성 오류 방지하기 위해 체크
                try {
                    // Parsed once only to test validity. An existing but empty file comes back
                    // from readFile as "", fails here, and is then treated as if no file existed.
                    new JSONObject(fileContentStr);
                } catch(Exception e) {
                    // 무시.
                    fileContentStr = null;
                }
            }

            if(fileContentStr == null) {
                // Builds {"root":{parameterName:value}} from scratch, so any earlier unparseable
                // content is discarded rather than merged.
                rootObject = new JSONObject();
                rootObject.put(parameterName, value);

                jsonObject = new JSONObject();
                jsonObject.put("root", rootObject);
            } else {
                SSMUtil.print(LOGD, filePath+" file size : " + fileContentStr.length());

                jsonObject = new JSONObject(fileContentStr);
                // If a parseable file lacks a "root" entry, get throws JSONException and the
                // method returns false without writing.
                rootObject = (JSONObject)jsonObject.get("root");
                // With org.json, putting a null value removes the key instead of storing null.
                rootObject.put(parameterName, value);
            }

            // The full document is serialized and replaces the file; nothing is appended.
            if(!writeFile(filePath, jsonObject.toString())) {
                SSMUtil.print(LOGD, DEFAULT_ERROR_WRITE_FAILURE);
                return false;
            }

            return true;
        } catch(JSONException e) {
            SSMUtil.print(LOGD, "[ERROR][PUT]json exception : " + filePath);
        } catch(Exception e) {
            SSMUtil.print(LOGD, "[ERROR][PUT]default exception");
        } finally {
            rootObject = null;
            jsonObject = null;
        }

        return false;
    }

    /**
     * BSON counterpart of putJson: same validity test, fresh-document fallback and full rewrite,
     * with bytes in place of text.
     */
    private boolean putBson(byte[] contents, String filePath, String parameterName, String value) {
        BasicBSONEncoder encoder = null;
        BasicBSONDecoder decoder = null;
        BSONObject parentObject = null, rootObject = null;

        try {
            encoder = new BasicBSONEncoder();

            if(null != contents) {
                //파일이 비였을 경우 bson object 생성 오류 방지하기 위해 체크
                try {
                    decoder = new BasicBSONDecoder();
                    // Trial decode whose result is dropped. Bytes that fail to decode are treated
                    // as absent, so the file is rebuilt holding only this key.
                    decoder.readObject(contents);
                } catch(Exception e) {
                    // 무시.
                    contents = null;
                }
            }

            if(contents == null) {
                rootObject = new BasicBSONObject();
                rootObject.put(parameterName, value);

                parentObject = new BasicBSONObject();
                parentObject.put("root", rootObject);

            } else {
                decoder = new BasicBSONDecoder();
                parentObject = decoder.readObject (contents);
                rootObject = (BSONObject)parentObject.get("root");
                // The value is stored as a String, which is the type getBson casts to on read.
                rootObject.put(parameterName, value);
            }

            // The whole parent object, root wrapper included, is re-encoded and written.
            if(!writeBinary(filePath, encoder.encode(parentObject))) {
                SSMUtil.print(LOGD, DEFAULT_ERROR_WRITE_FAILURE);
                return false;
            }

            return true;
        } catch(BSONException e) {
            SSMUtil.print(LOGD, "[ERROR][PUT]bson exception");
        } catch(Exception e) {
            SSMUtil.print(LOGD, "[ERROR][PUT]default exception");
        } finally {
            rootObject = null;
            parentObject = null;
            decoder = null;
            encoder = null;
        }

        return false;
    }

    /**
     * Removes one key from the JSON root map and rewrites the file. Returns false for null
     * content, a missing root entry, an absent key or a failed write.
     */
    private boolean deleteJson(String fileContentStr, String filePath, String parameterName) {
        JSONObject jsonObject = null;
        JSONObject rootObject = null;

        // Null content means readFile found no file, so there is nothing to delete.
        if(null == fileContentStr) {
            return false;
        }

        try {
            jsonObject = new JSONObject(fileContentStr);
            rootObject = (JSONObject)jsonObject.get("root");

            // An absent key returns false and leaves the file untouched, with no rewrite.
            if(!rootObject.has(parameterName)) {
                return false;
            }

            rootObject.remove(parameterName);

            if(!writeFile(filePath, jsonObject.toString())) {
                SSMUtil.print(LOGD, DEFAULT_ERROR_WRITE_FAILURE);
                return false;
            }

            return true;
        } catch (JSONException e) {
            SSMUtil.print(LOGD, "[ERROR]json exception : " + filePath);
        } catch (Exception e) {
            SSMUtil.print(LOGD, DEFAULT_ERROR);
        } finally {
            rootObject = null;
            jsonObject = null;
        }

        return false;
    }

    /**
     * BSON counterpart of deleteJson, with the same rules for missing content, absent keys and
     * write failure.
     */
    private boolean deleteBson(byte[] contents, String filePath,  String parameterName) {
        BasicBSONDecoder decoder = null;
        BasicBSONEncoder encoder = null;
        BSONObject parentObject = null, rootObject = null;

        if(null == contents){
            return false;
        }

        try {
            decoder = new BasicBSONDecoder();
            encoder = new BasicBSONEncoder();

            parentObject = decoder.readObject (contents);
            rootObject = (BSONObject)parentObject.get("root");

            // Same absent-key rule as deleteJson: false with no rewrite.
            if(!rootObject.containsField(parameterName)) {
                return false;
            }

            rootObject.removeField (parameterName);

            if(!writeBinary(filePath, encoder.encode(parentObject))) {
                SSMUtil.print(LOGD, DEFAULT_ERROR_WRITE_FAILURE);
                return false;
            }

            return true;
        } catch (BSONException e) {
            SSMUtil.print(LOGD, "[ERROR]bson exception");
        } catch (Exception e) {
            SSMUtil.print(LOGD, DEFAULT_ERROR);
        } finally {
            rootObject = null;
            parentObject = null;
            decoder = null;
            encoder = null;
        }

        return false;
    }

    /**
     * Removes every key from the JSON root map but keeps the root object itself, then rewrites the
     * file.
     */
    private boolean deleteAllJson(String fileContentStr, String filePath) {
        JSONObject jsonObject = null;
        JSONObject rootObject = null;
        JSONArray jsonArray = null;

        if(null == fileContentStr) {
            return false;
        }

        try {
            jsonObject = new JSONObject(fileContentStr);
            rootObject = (JSONObject)jsonObject.get("root");
            // names() takes a snapshot of the keys, so removing entries in the loop does not
            // disturb the array being walked.
            jsonArray = rootObject.names();

            for(int i = 0 ; i < jsonArray.length(); i++) {
                rootObject.remove(jsonArray.getString(i));
            }

            // Writes back the emptied document, e.g. {"root":{"a":"1","b":"2"}} becomes
            // {"root":{}}.
            if(!writeFile(filePath, jsonObject.toString())) {
                SSMUtil.print(LOGD, DEFAULT_ERROR_WRITE_FAILURE);
                return false;
            }
            return true;
        } catch (JSONException e) {
            SSMUtil.print(LOGD, "[ERROR]json exception : " + filePath);
        } catch (Exception e) {
            SSMUtil.print(LOGD, DEFAULT_ERROR);
        } finally {
            jsonArray = null;
            rootObject = null;
            jsonObject = null;
        }

        return false;
    }

    /**
     * BSON counterpart of deleteAllJson: clears the root map and rewrites the file, keeping the
     * root wrapper.
     */
    private boolean deleteAllBson(byte[] contents, String filePath) {
        BasicBSONDecoder decoder = null;
        BasicBSONEncoder encoder = null;
        BSONObject parentObject = null, rootObject = null;

        if(null == contents) {
            return false;
        }

        try {
            decoder = new BasicBSONDecoder();
            encoder = new BasicBSONEncoder();

            parentObject = decoder.readObject (contents);
            rootObject = (BSONObject)parentObject.get("root");

            Set<String> keys = rootObject.keySet();
            // The keys are copied into an array first because keySet is a live view of the object.
            // Removing fields while iterating it directly would change the set under the loop.
            String[] array = keys.toArray(new String[keys.size()]);

            for(int i = 0 ; i < array.length; i++) {
                rootObject.removeField(array[i]);
            }

            if(!writeBinary(filePath, encoder.encode(parentObject))) {
                SSMUtil.print(LOGD, DEFAULT_ERROR_WRITE_FAILURE);
                return false;
            }

            return true;
        } catch (BSONException e) {
            SSMUtil.print(LOGD, "[ERROR]bson exception");
        } catch (Exception e) {
            SSMUtil.print(LOGD, DEFAULT_ERROR);
        } finally {
            rootObject = null;
            parentObject = null;
            decoder = null;
            encoder = null;
        }

        return false;
    }

    /**
     * Returns the whole file as text, or "" for an existing empty file. Returns null when the file
     * is missing, except for the UI5 license file, which throws code 1173. Other failures become
     * SSMSPException with an IO or default code.
     */
    private String readFile(String path) throws SSMSPException {
        BufferedReader reader = null;
        FileReader fileReader = null;
        StringBuffer contentsBuff = new StringBuffer();
        int readLen;
        char buf[] = new char[SSMSPData.SP_READ_BUFFER_SIZE];

        // A null path means getFilePath had no mapping for the enum.
        if(null == path) {
            throw new SSMSPException(SSMSPException.SP_ERROR_INVALID_INPUT_PARAMETER);
        }

        try {
            fileReader = new FileReader(path);
            reader = new BufferedReader(fileReader);
            // read returns -1 at end of stream, which ends the loop; each chunk is appended using
            // only the count actually read.
            while ((readLen = reader.read(buf)) > 0) {
                //  reader.read(buf) -1 , EOF if the end of the stream has been reached
                contentsBuff.append(buf, 0, readLen);
            }
        } catch(FileNotFoundException e) {
            // A missing file is not an error: null tells put to create a new document and tells
            // delete there is nothing to remove.
            SSMUtil.print(LOGD, "파일이 존재하지 않음 : 최초생성 : " + path);

            // Only the UI5 license path is treated specially, compared case-insensitively against
            // the path getFilePath builds for it.
            if(path.equalsIgnoreCase(this.getFilePath(SSMSPData.eFILE_NAME.FILE_NAME_LICENSE_FILE_IF_5))){

                throw new SSMSPException(1173);
            }

            // The finally block below still runs before this null is returned.
            return null;
        } catch(IOException e) {
            throw new SSMSPException(SSMErrorCode.EXCEPTION_ERROR_IO);
        } catch(Exception e) {
            throw new SSMSPException(SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
        } finally {
            try {
                File file = new File(path);

                // Sets the mode to owner read-write and everyone else read-only with no execute.
                // The order matters: write is cleared for all, then granted back to the owner;
                // swapping these two calls would leave no write bit. On a missing file the setters
                // just return false.
                file.setReadable(true,false);
                file.setWritable(false,false);
                file.setWritable(true,true);
                file.setExecutable(false,false);

                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                throw new SSMSPException(SSMErrorCode.EXCEPTION_ERROR_IO);
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Copies the buffer's text into a new String for the caller.
        String temp = new String(contentsBuff.toString());
        return temp;
    }

    /**
     * Replaces the file at path with text by writing path + ".temp" and renaming it over the
     * target. Returns true only if every step succeeds. In the finally block it applies the same
     * permission mode as readFile.
     */
    private boolean writeFile(String path, String text) {
        BufferedWriter writer = null;
        FileWriter fileWriter = null;

        // 임시 파일(.temp)에 write 한 뒤 원본 파일로 rename 한다.
        String pathTemp = path + ".temp";
        File fileTemp = new File(pathTemp);

        // pathTemp was built before this check; with a null path it is just the string "null.temp"
        // and is never used.
        if(path == null || text == null){
            return false;
        }

        try {
            // temp 파일이 있으면 삭제
            if(fileTemp.exists()){
                // A temp file left by an earlier interrupted write is removed first; if that
                // fails, the write is abandoned.
                if(!fileTemp.delete()){
                    return false;
                }
            }

            // temp 파일을 만들고 write.
            fileWriter = new FileWriter(pathTemp);
            writer = new BufferedWriter(fileWriter);

            writer.write(text);
            // Closed here so all text is flushed to the temp file before the rename. The later
            // close in finally has no effect on an already closed writer.
            writer.close();

            // temp 파일을 config 파일로 rename
            File file = new File(path);
            // The target is deleted first because File.renameTo onto an existing file can fail
            // depending on the platform.
            if(file.exists()){
                if(!file.delete()){
                    return false;
                }
            }
            File fileTemp2 = new File(pathTemp);
            // Returns false if the rename fails; the new text then remains only in the .temp file.
            if(!fileTemp2.renameTo(new File(path))){
                return false;
            }
            return true;
        } catch(IOException e) {
            return false;
        } catch(Exception e) {
            return false;
        } finally {
            try {
                File file = new File(path);

                // Runs on success and failure alike, setting owner read-write and others read-only
                // on the final path, as readFile does.
                file.setReadable (true, false);
                file.setWritable (false, false);
                file.setWritable (true, true);
                file.setExecutable (false, false);

                if(null != writer) {
                    writer.close();
                }

                if(null != fileWriter) {
                    fileWriter.close();
                }

            } catch(Exception e) { }
        }
    }

    /**
     * Returns the whole file as bytes, or null when it does not exist. Open, read and close
     * failures become SSMSPException.
     */
    private byte[] readBinary(String path) throws SSMSPException {
        BufferedInputStream bufferedInput = null;
        FileInputStream fileInput = null;
        ByteArrayOutputStream byteBuff = null;
        byte[] tmpByte = null;
        byte[] ret = null;
        File file = null;

        if(null == path) {
            throw new SSMSPException(SSMSPException.SP_ERROR_INVALID_INPUT_PARAMETER);
        }

        try {
            file = new File(path);

            // Existence is checked before opening, so a missing file returns null here and never
            // yields code 1173.
            if(!file.exists()) {
                return null;
            }

            fileInput = new FileInputStream(file);
            bufferedInput = new BufferedInputStream(fileInput);
            byteBuff = new ByteArrayOutputStream();
            tmpByte = new byte[SSMSPData.SP_READ_BUFFER_SIZE];
            int byteRead;

            // Copies chunks of SP_READ_BUFFER_SIZE bytes until read returns -1.
            while ((byteRead = bufferedInput.read(tmpByte)) != -1) {
                byteBuff.write(tmpByte, 0, byteRead);
            }

            ret = byteBuff.toByteArray();
        } catch(FileNotFoundException e) {
            SSMUtil.print(LOGD, "파일이 존재하지 않음 : 최초생성 : " + path);
        } catch(IOException e) {
            e.printStackTrace();
            throw new SSMSPException(SSMErrorCode.EXCEPTION_ERROR_IO);
        } catch(Exception e) {
            throw new SSMSPException(SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
        } finally {
            if(null != bufferedInput) {
                try {
                    bufferedInput.close();
                } catch(IOException e) {
                    throw new SSMSPException(SSMErrorCode.EXCEPTION_ERROR_IO);
                }
            }

            if(null != fileInput) {
                try {
                    fileInput.close();
                } catch(IOException e) {
                    throw new SSMSPException(SSMErrorCode.EXCEPTION_ERROR_IO);
                }
            }

            if(null != byteBuff) {
                try {
                    byteBuff.close();
                } catch(IOException e) {
                    throw new SSMSPException(SSMErrorCode.EXCEPTION_ERROR_IO);
                }
            }
        }

        return ret;
    }

    /**
     * Byte counterpart of writeFile with the same temp-write, delete-target and rename sequence.
     * It does not change file permissions.
     */
    private boolean writeBinary(String path, byte[] binaries) {
        BufferedOutputStream bufferedOutput = null;
        FileOutputStream fileOut = null;

        String pathTemp = path + ".temp";

        if(null == path || null == binaries) {
            return false;
        }

        try {
            // Removes a stale .temp file from an earlier write; if it cannot be removed, nothing
            // is written.
            if(null != new File(pathTemp) && new File(pathTemp).exists()){
                if(!new File(pathTemp).delete()){
                    return false;
                }
            }

            fileOut = new FileOutputStream (new File (pathTemp));
            bufferedOutput = new BufferedOutputStream(fileOut, SSMSPData.SP_WRITE_BUFFER_SIZE);
            bufferedOutput.write(binaries, 0, binaries.length);

            // Flushed and closed so every byte is in the temp file before the rename.
            bufferedOutput.flush();
            bufferedOutput.close();

            File file = new File(path);
            // Target deleted before renaming, for the same reason as in writeFile.
            if(file.exists()){
                if(!file.delete()){
                    return false;
                }
            }

            if(!new File(pathTemp).renameTo(new File(path))){
                return false;
            }

            return true;
        } catch(IOException e) {
            return false;
        } catch(Exception e) {
        } finally {
            if(null != bufferedOutput) {
                try {
                    bufferedOutput.close();
                } catch(IOException e) {
                    return false;
                }
            }

            if(null != fileOut) {
                try {
                    fileOut.close();
                } catch(IOException e) { }
            }
        }

        // Reached when an exception other than IOException is thrown in the try block.
        return false;
    }

    private boolean deleteAllXml(String fileContentStr, String filePath) {
        return true;
    }

    private boolean deleteXml(String fileContentStr, String path, String parameterName) {
        return true;
    }

    private String getXml(String fileContentStr, String parameter) {
        return null;
    }

    private boolean putXml(String fileContentStr, String filePath, String parameterName, String value) {
        return true;
    }

    /**
     * Maps each file enum to a path: settings files (.conf and the license files) sit under the
     * CONFIG root from SSMUtil.getRootPath, and list and menu data (.dat) under the RUN root. An
     * enum with no case hits default and yields null. A null fileIndex makes the switch throw
     * NullPointerException, which is swallowed, so null is returned. readFile and readBinary turn
     * a null path into SP_ERROR_INVALID_INPUT_PARAMETER.
     */
    public String getFilePath(SSMSPData.eFILE_NAME fileIndex) {
        String filePath = null;

        try{
            switch(fileIndex)
            {
                case FILE_NAME_XPG_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/xpg.conf";
                    break;
                case FILE_NAME_XPG_TOTAL_MENU_INFO_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_RUN) + "/xpg_total_menu.dat";
                    break;
                case FILE_NAME_XPG_BTV_RECOMMEND_MENU_INFO_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_RUN) + "/xpg_btv_recommend_menu.dat";
                    break;
                case FILE_NAME_XPG_HOME_GRID_MENU_INFO_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_RUN) + "/xpg_home_grid.dat";
                    break;
                case FILE_NAME_XPG_MY_PAGE_MENU_INFO_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_RUN) + "/xpg_my_page_menu.dat";
                    break;
                case FILE_NAME_XPG_MY_B_TV_N_ALL_MENU_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_RUN) + "/xpg_my_b_tv_N_all_menu.dat";
                    break;
                case FILE_NAME_XPG_PROMOTION_LIST_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_RUN) + "/xpg_promotin_list.dat";
                    break;
                case FILE_NAME_XPG_THEME_MENU_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_RUN) + "/xpg_theme_menu.dat";
                    break;
                case FILE_NAME_XPG_HELP_MENU_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_RUN) + "/xpg_help_menu.dat";
                    break;
                case FILE_NAME_ADVERTISEMENT_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/home_meta.conf";
                    break;
                case FILE_NAME_PSS_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/pss.conf";
                    break;
                case FILE_NAME_METV_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/metv.conf";
                    break;
                case FILE_NAME_VOD_WATCH_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_RUN) + "/metv_vod_watch_list.dat";
                    break;
                case FILE_NAME_LIVE_WATCH_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_RUN) + "/metv_live_watch_list.dat";
                    break;
                case FILE_NAME_MONTHLY_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_RUN) + "/metv_motnly_list.dat";
                    break;
                case FILE_NAME_AMS_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/ams2.conf";
                    break;
                case FILE_NAME_AMS_LIB_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/ams.dto";
                    break;
                case FILE_NAME_AMS_FILE_UI_4:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/ams.conf";
                    break;
                case FILE_NAME_LICENSE_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/IPTV_license.dat";
                    break;
                case FILE_NAME_LICENSE_FILE_IF_5:
                    // readFile compares missing paths against this exact path to decide when to
                    // throw code 1173.
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/IPTV_license_ui5.dat";
                    break;
                case FILE_NAME_EXTRA_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/extra.conf";
                    break;
                case FILE_NAME_TEST_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/temp.conf";
                    break;
                case FILE_NAME_SMTDV_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/smtdv.conf";
                    break;
                case FILE_NAME_MVS_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/mvs.conf";
                    break;
                case FILE_NAME_RWS_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/rws.conf";
                    break;

                case FILE_NAME_TRS_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/trs.conf";
                    break;
                case FILE_NAME_KIDS_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/kids.conf";
                    break;
                case FILE_NAME_DSM_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_RUN) + "/dsm.dat";
                    break;
                case FILE_NAME_WEB_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_RUN) + "/web.dat";
                    break;
                case FILE_NAME_LOG_SWITCH:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/logswitch.conf";
                    break;
                case FILE_NAME_BLOCk_CHANNEL_FILE:
                    filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/block_channel.conf";
                    break;
                case FILE_NAME_EUXP_027:
                    // The file is named after the class's simple name, e.g. Constants.ROOT_PATH +
                    // "/ResponseEUXP_027". Renaming that class moves the file, and data already
                    // saved under the old name is no longer found.
                    filePath = Constants.ROOT_PATH + "/" + ResponseEUXP_027.class.getSimpleName();
                    break;
                case FILE_NAME_EUXP_027_HYBRID:
                    filePath = Constants.ROOT_PATH + "/" + ResponseEUXP_027.class.getSimpleName() + "_Hybrid";
                    break;

                default:
                    break;
            }
        }
        catch (Exception e) {
        }

        // Null here means no mapping, or an exception from building the path.
        return filePath;
    }    // getFilePath
}
