/*
 * Builds MainActivity under Robolectric with the box shadows and drives it one step at a time.
 * Each step of the keys property goes to one Box entry point, chosen by its first colon-separated
 * part or a leading brace. The looper then runs for the settle time, and show prints the visible
 * screens and writes a PNG. The shadows listed in @Config are the ones in force, so a new shadow
 * must be added there to take effect.
 */
package start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evtavik.google.tv.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (no test): MainActivity in Robolectric, in the Box. After start-up and after each remote-control key of
 * -Dkeys (KeyEvent names without KEYCODE_ or the box's key codes, comma separated, or a file of them) it prints the
 * screens that show with their texts and writes a screenshot, target/start/NN-KEY.png (-Dstart.out for another
 * folder). A step {...} is a message that the cloud home sends to the box's session (NN-CLOUD.png). The box runs
 * -Dsettle ms (5000) after each step, less for key sequences with their own time limits (hidden menus). The box is
 * certified (it has an STB id); -Dfresh=true starts a box that has none; -Dlive=true one whose start screen is live TV.
 * A step may also be a message through the smart-RCU agent, phone:CTRLTYPE[:CTRLVALUE[:PUSHTEXT]] from the first
 * paired phone or nugu:... from NUGU (parts URL-encoded, e.g. nugu:Search:harbour or phone:Menu:Setting), or
 * code[:SERVICETYPE], a device entering the code that the screen shows (a NUGU speaker, or a phone of that app), or
 * near, a phone advertising the profile that the box's BLE scan looks for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi", shadows = {BoxSurface.class, BoxClock.class, BoxActivity.class, Box.InstallSession.class})
public class Start {
    @Test
    public void start() throws Exception {
        // All Box preparation runs before buildActivity, so MainActivity starts up against it.
        Box.setUp();
        // Boolean.getBoolean is true only for the text "true", in any case. An absent property
        // gives false, so a certified box is the default.
        if (!Boolean.getBoolean("fresh")) Box.certify();
        if (Boolean.getBoolean("live")) Box.startOnLive();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Start-up gets 60 000 ms, longer than the allowance of later steps.
        Box.settle(activity, 60_000);
        show(activity, 0, "START");
        String keys = System.getProperty("keys", "");
        // A value naming an existing file is replaced by the file's text, read in the platform's
        // default charset. Any other value is the step list itself.
        if (new File(keys).isFile()) keys = new String(Files.readAllBytes(new File(keys).toPath()));
        int step = 1;
        // Long.getLong falls back to 5000 when the property is absent or not a number.
        long settle = Long.getLong("settle", 5_000);
        for (String key : steps(keys)) {
            boolean cloud = key.startsWith("{");
            // The limit of -1 keeps trailing empty parts, so "phone:Menu:" gives part[2] as ""
            // rather than leaving it absent.
            String[] part = key.split(":", -1);
            // Each part is decoded after splitting, so a colon inside a part must be written %3A.
            // A plus sign becomes a space. Cloud steps are never decoded.
            for (int i = 0; i < part.length && !cloud; i++) part[i] = URLDecoder.decode(part[i], "UTF-8");
            if (cloud) {
                if (!Box.cloudMessage(key)) System.out.println("no cloud home session for " + key);
            } else if (part[0].equals("phone") || part[0].equals("nugu")) {
                if (!Box.agentMessage(part[0].equals("phone"), part[1], part.length > 2 ? part[2] : null, part.length > 3 ? part[3] : null)) {
                    System.out.println("(no phone is paired)");
                }
            } else if (part[0].equals("near")) {
                System.out.println("(a phone advertises profile " + Box.phoneNear(activity) + ")");
            } else if (part[0].equals("code")) {
                System.out.println("(code entered: " + Box.enterShownCode(activity, part.length > 1 ? part[1] : "B") + ")");
            } else {
                // Any step not matched above is passed to Box.press as written, undecoded.
                Box.press(key);
            }
            Box.settle(activity, settle);
            // The step number advances even when a step found nothing to act on. File numbers
            // therefore always match the order in keys.
            show(activity, step++, cloud ? "CLOUD" : key);
        }
    }

    /** The steps of -Dkeys: split at commas and blanks, but not inside a {...} message. */
    private static List<String> steps(String keys) {
        // Tracing "a,b {x:1,y:2}  c" gives a, b, {x:1,y:2} and c. The comma inside the braces
        // stays in its step, and the double blank adds nothing.
        List<String> steps = new ArrayList<>();
        StringBuilder step = new StringBuilder();
        int depth = 0;
        for (char c : keys.toCharArray()) {
            if (depth == 0 && (c == ',' || Character.isWhitespace(c))) {
                // Runs of separators make empty steps, which are dropped.
                if (step.length() > 0) steps.add(step.toString());
                step.setLength(0);
                continue;
            }
            depth += c == '{' ? 1 : c == '}' ? -1 : 0;
            step.append(c);
        }
        if (step.length() > 0) steps.add(step.toString());
        return steps;
    }

    private static void show(MainActivity activity, int step, String label) throws Exception {
        System.out.println("== " + step + " " + label);
        Box.showing(activity).forEach((type, texts) -> System.out.println(type + " " + texts));
        View decor = activity.getWindow().getDecorView();
        // The decor is drawn into a bitmap of its own size. The NATIVE graphics mode on the class
        // is what makes the drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // %02d pads the step number, so step 3 with key DPAD_DOWN writes 03-DPAD_DOWN.png. Cloud
        // steps use the label CLOUD instead of their message.
        File png = new File(System.getProperty("start.out", "target/start"), String.format("%02d-%s.png", step, label));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
