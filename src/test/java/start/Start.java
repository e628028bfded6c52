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
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi", shadows = {BoxSurface.class, BoxClock.class, Box.InstallSession.class})
public class Start {
    @Test
    public void start() throws Exception {
        Box.setUp();
        if (!Boolean.getBoolean("fresh")) Box.certify();
        if (Boolean.getBoolean("live")) Box.startOnLive();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);
        show(activity, 0, "START");
        String keys = System.getProperty("keys", "");
        if (new File(keys).isFile()) keys = new String(Files.readAllBytes(new File(keys).toPath()));
        int step = 1;
        long settle = Long.getLong("settle", 5_000);
        for (String key : steps(keys)) {
            boolean cloud = key.startsWith("{");
            if (cloud && !Box.cloudMessage(key)) System.out.println("no cloud home session for " + key);
            if (!cloud) Box.press(key);
            Box.settle(activity, settle);
            show(activity, step++, cloud ? "CLOUD" : key);
        }
    }

    /** The steps of -Dkeys: split at commas and blanks, but not inside a {...} message. */
    private static List<String> steps(String keys) {
        List<String> steps = new ArrayList<>();
        StringBuilder step = new StringBuilder();
        int depth = 0;
        for (char c : keys.toCharArray()) {
            if (depth == 0 && (c == ',' || Character.isWhitespace(c))) {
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
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.out", "target/start"), String.format("%02d-%s.png", step, label));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
