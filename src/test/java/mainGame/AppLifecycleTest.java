package mainGame;

import static org.junit.Assert.*;

import java.util.Iterator;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** The platform starts, pauses, resumes and ends the app. */
public class AppLifecycleTest {
    /** The threads now inside GameCanvas.run, the game loop. */
    private static int loops() {
        int n = 0;
        for (Iterator it = Thread.getAllStackTraces().values().iterator(); it.hasNext();) {
            StackTraceElement[] stack = (StackTraceElement[]) it.next();
            for (int i = 0; i < stack.length; i++) {
                if (stack[i].getClassName().equals("mainGame.GameCanvas") && stack[i].getMethodName().equals("run")) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    /** Waits up to two seconds for n loops, and gives the count then. */
    private static int loopsAfterWaitFor(int n) throws InterruptedException {
        for (int i = 0; i < 100 && loops() != n; i++) {
            Thread.sleep(20);
        }
        return loops();
    }

    @Test
    public void resumeKeepsOneLoopAndDestroyEndsIt() throws Exception {
        Phone p = new Phone(); // the phone has stopped the loop that the first startApp began
        assertEquals(0, loopsAfterWaitFor(0));
        MIDletAccess platform = MIDletBridge.getMIDletAccess(p.midlet);
        platform.startApp();
        assertEquals(1, loopsAfterWaitFor(1));
        platform.pauseApp();
        platform.startApp();
        Thread.sleep(300);
        assertEquals(1, loops());
        platform.destroyApp(true);
        assertEquals(0, loopsAfterWaitFor(0)); // the loop ends after its current frame
        assertFalse(GameCanvas.running);
    }
}
