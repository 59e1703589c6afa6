/*
 * Base class for the Robolectric tests. Before each test it binds the Play Store billing intent to
 * the service from playStore(), builds AppActivity through its lifecycle and runs the main looper.
 * Subclasses override playStore() to swap the store. Tests read the log back by tag, and
 * evaluated() gives the scripts the bridge handed to the game.
 */
package org.cocos2dx;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.UnpaidBillingService;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts AppActivity as the host does, with playStore() answering the Play Store's billing bind. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameSession {
    protected AppActivity activity;

    protected IBinder playStore() {
        return new UnpaidBillingService();
    }

    @Before
    public void startGame() {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // The bind is registered before the activity is built, because onCreate starts the billing
        // component.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "BillingService"), playStore());
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper. The ads' and billing's answers reach the game
        // only after this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under tag, in order; the bridge's tag gives what the game received. */
    protected static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static List<String> evaluated() {
        return logged("Cocos2dxJavascriptJavaBridge");
    }
}
