/*
 * Reaches NPC 401 through ShopTest.atNpc and opens its paid list in mode 13, then picks a row and
 * checks the outcome. The tests cover the confirm pages, the refusal when payment fails, the 20000
 * silver granted once the billing state is set to its done state, and the game's own refusals.
 * GameCanvas state 4 is the purchase dialog and state 3 the game. The @After step runs 14 frames
 * so that timed messages end.
 */
package mainGame;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** The paid features at NPC 401 (mode 13) through the billing stand-in, which answers unpaid. */
public class PaidFeaturesTest {
    static Phone p;

    /** Opens NPC 401's list. */
    static void open() throws Exception {
        // x 368 puts the hero against NPC 401, and key 5 opens its list.
        p = ShopTest.atNpc(368).press(53);
        assertEquals(13, GameScreen.mode);
        assertTrue(p.shows("提升生命") && p.shows("真气恢复") && p.shows("购买银两"));
    }

    /** Buys row 0 提升生命, 1 真气恢复 or 2 购买银两 (the rows wrap; the cursor outlives a game). */
    static void buy(int row) {
        // Moves down with 8 until the static cursor reaches the row, at most three presses, since
        // the cursor may still hold a row from an earlier game.
        for (int i = 0; i < 3 && GameScreen.paidFeatureCursor != row; i++) {
            p.press(56);
        }
        p.press(-6);
    }

    @After
    public void settle() {
        p.step(14);
    }

    @Test
    public void purchaseRefused() throws Exception {
        open();
        buy(2);
        int money = p.canvas.stage.bag.getMoney();
        assertEquals(4, GameCanvas.state);
        assertTrue(p.shows("购买银两：一次即可获得20000两银"));
        p.press(-6);
        assertTrue(p.shows("确认购买银两？"));
        p.press(-6);
        assertTrue(p.shows("购买失败，未能完成付费"));
        p.press(-7);
        assertTrue(p.shows("购买银两："));
        p.press(-7);
        assertEquals(3, GameCanvas.state);
        assertEquals(13, GameScreen.mode);
        assertEquals(money, p.canvas.stage.bag.getMoney());
    }

    @Test
    public void paidGrantsSilver() throws Exception {
        open();
        buy(2);
        int money = p.canvas.stage.bag.getMoney();
        p.press(-6);
        assertTrue(p.shows("确认购买银两？"));
        // the operator's billing SDK reports the payment done
        p.canvas.billing.state = p.canvas.billing.doneState;
        p.step(1);
        // One frame after the state is set, the bag holds 20000 more silver.
        assertEquals(money + 20000, p.canvas.stage.bag.getMoney());
        p.press(-6);
        assertEquals(3, GameCanvas.state);
        assertTrue(p.shows("购买成功，请及时保存游戏"));
    }

    @Test
    public void gameRefusals() throws Exception {
        open();
        // Max life 1000 gets row 0 refused, and active mana regen gets row 1 refused; both
        // refusals stay in game state 3.
        TileMap.setStat(3, 0, 1, 1000);
        buy(0);
        assertEquals(3, GameCanvas.state);
        assertTrue(p.shows("生命等级已满"));
        p.step(14);
        p.canvas.stage.setManaRegenActive(true);
        buy(1);
        assertEquals(3, GameCanvas.state);
        assertTrue(p.shows("您已开通此项功能"));
    }
}
