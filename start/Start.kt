// The start: runs the app under Robolectric, its host, as a fresh install on a plain phone. It
// launches the manifest's launcher activity, follows each activity the app starts, and prints the
// screen the user then sees. It is no test and asserts nothing: run it as the README says.
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher activity declared in the manifest.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            // Two seconds covers the splash's one-second delay before it starts the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            intent = shadowOf(activity).nextStartedActivity
        }
        println("Screen: ${activity!!.javaClass.name}")
        printViews(activity.window.decorView)
        // Only the latest dialog is printed, and only while it is showing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("Dialog:")
            printViews(it.window!!.decorView)
        }
    }

    private fun printViews(view: View) {
        // Views that are invisible or gone are skipped along with their children.
        if (view.visibility != View.VISIBLE) return
        when {
            // Button is checked before TextView because a Button is a TextView.
            view is Button -> println("  [${view.text}]${if (view.isEnabled) "" else " (disabled)"}")
            view is TextView && view.text.isNotEmpty() -> println("  ${view.text}")
            // An empty field prints its hint in parentheses.
            view is TextView && view.hint != null -> println("  (${view.hint})")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i))
    }
}
