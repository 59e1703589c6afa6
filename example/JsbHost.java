import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.UnpaidBillingService;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part: starts AppActivity, with the Play Store's billing service standing in, then
 * plays the game's part. Each line of the file named by -Djsb.calls is a call as the game's
 * jsb.reflection.callStaticMethod makes it: a class, a static method and its arguments, where ""
 * is an empty string. Every log line, the bridge's scripts among them, goes to standard output.
 * Run: mvn -q test -Dtest=JsbHost -Djsb.calls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class JsbHost {
    private static final Pattern ARGUMENT = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", UnpaidBillingService.class.getName()), new UnpaidBillingService());
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        for (String line : Files.readAllLines(Paths.get(System.getProperty("jsb.calls")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            List<String> words = new ArrayList<>();
            Matcher matcher = ARGUMENT.matcher(line);
            while (matcher.find()) {
                words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
            }
            System.out.println("> " + line);
            Class<?> target = Class.forName(words.get(0).replace('/', '.'));
            List<String> arguments = words.subList(2, words.size());
            Method method = null;
            for (Method candidate : target.getMethods()) {
                if (candidate.getName().equals(words.get(1)) && candidate.getParameterCount() == arguments.size()) {
                    method = candidate;
                }
            }
            Object[] values = new Object[arguments.size()];
            for (int i = 0; i < values.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                String argument = arguments.get(i);
                values[i] = type == int.class ? Integer.valueOf(argument)
                        : type == boolean.class ? Boolean.valueOf(argument) : argument;
            }
            Object result = method.invoke(null, values);
            shadowOf(Looper.getMainLooper()).idle();
            // a close lifts the native-ad block 100 ms later on a thread of its own: let it land before the next call
            Thread.sleep(150);
            System.out.println("< " + (method.getReturnType() == void.class ? "void" : result));
        }
    }
}
