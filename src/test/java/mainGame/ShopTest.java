/*
 * Starts a new game on a shared Phone, puts the hero against an NPC with atNpc and works the shops
 * through key presses. Buying and selling run in modes 10 and 11, with the quantity set by 4 and
 * 6; raising the life level runs in mode 9 and upgrading the knife in mode 6. Each test checks
 * money, item counts and stats after the drawn message, and the @After step lets the message
 * timers run out. PaidFeaturesTest reaches its NPC through atNpc as well.
 */
package mainGame;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import engine.core.data.model.BoardGrid;

/** The merchant (NPC 302: buy, sell, life level) and the smith (NPC 303: weapon upgrade). */
public class ShopTest {
    static Phone p;

    /** A new game through the main menu, past the opening talk, the hero touching the NPC at x. */
    static Phone atNpc(int x) throws Exception {
        p = (p == null ? new Phone() : p).newGame().settle();
        // The hero is placed 8 pixels left of x at floor y 383, and two frames let the touch
        // register.
        p.canvas.hero.setPosition(0, x - 8, 383);
        return p.step(2);
    }

    /** Lets the shop's message timers (static, they outlive a game) run out on the screen that set them. */
    @After
    public void settle() {
        p.step(10);
    }

    /** Talks to the merchant and picks row 0 购买物品, 1 出售物品 or 2 生命等级 of his menu. */
    static BoardGrid shop(int row) throws Exception {
        // 208 is the merchant's x: the first 5 shows his line, and the second opens mode 8.
        atNpc(208).press(53);
        assertTrue(p.shows("小哥，小店可以提升生命等级哟~"));
        p.press(53);
        assertEquals(8, GameScreen.mode);
        assertTrue(p.shows("购买物品") && p.shows("出售物品") && p.shows("生命等级"));
        p.press(50).press(50);
        for (int i = 0; i < row; i++) {
            p.press(56);
        }
        p.press(53);
        return p.canvas.stage.bag;
    }

    @Test
    public void buyGoods() throws Exception {
        BoardGrid bag = shop(0);
        assertEquals(10, GameScreen.mode);
        assertTrue(p.shows("金创药"));
        int had = bag.countAt(0);
        int money = bag.getMoney();
        // From quantity 1, three presses of 6, one of 4 and one more of 6 leave 3, so at 100 each
        // the bag pays 300.
        p.press(53).press(54).press(54).press(52).press(54);
        assertEquals(3, GameScreen.tradeQuantity);
        p.press(53);
        assertTrue(p.shows("购买成功"));
        assertEquals(money - 3 * 100, bag.getMoney());
        assertEquals(had + 3, bag.countAt(0));
    }

    @Test
    public void buyRefused() throws Exception {
        BoardGrid bag = shop(0);
        // With 99 silver the 100-cost item is refused. After the message clears, plenty of money
        // but 50 of item 5 make the bag refuse instead, so nothing is paid or added.
        bag.setMoney(99);
        p.press(53).press(53);
        assertTrue(p.shows("金钱不足"));
        assertEquals(99, bag.getMoney());
        p.step(8);
        bag.setMoney(100000);
        bag.addItem(5, 50);
        int had = bag.countAt(0);
        p.press(53);
        assertTrue(p.shows("背包已满"));
        assertEquals(100000, bag.getMoney());
        assertEquals(had, bag.countAt(0));
    }

    @Test
    public void sellGoods() throws Exception {
        BoardGrid bag = shop(1);
        assertEquals(11, GameScreen.mode);
        assertTrue(p.shows("金创药"));
        int had = bag.countAt(0);
        int money = bag.getMoney();
        p.press(53);
        // had+1 presses of 6 still leave the quantity at had, so it cannot exceed what is held;
        // selling pays half of 100 each, so selling 3 gives 150.
        for (int i = 0; i <= had; i++) {
            p.press(54);
        }
        assertEquals(had, GameScreen.tradeQuantity);
        p.press(53);
        assertTrue(p.shows("出售成功"));
        assertEquals(money + had * 100 / 2, bag.getMoney());
        assertEquals(0, bag.countAt(0));
    }

    @Test
    public void lifeLevel() throws Exception {
        BoardGrid bag = shop(2);
        assertEquals(9, GameScreen.mode);
        assertEquals(500, TileMap.getStat(3, 0, 1));
        // At max life 500 the level costs 6000 + 6 × 2000 = 18000, leaving 2000; it adds 50 to max
        // life and fills life to 550. The next level is refused for lack of money, and max life
        // 1000 is refused as full.
        bag.setMoney(20000);
        p.press(53);
        assertTrue(p.shows("是否提升生命等级?"));
        p.press(53);
        assertTrue(p.shows("购买成功，请及时保存"));
        assertEquals(20000 - (6000 + 6 * 2000), bag.getMoney());
        assertEquals(550, TileMap.getStat(3, 0, 1));
        assertEquals(550, TileMap.getStat(3, 0, 0));
        p.step(8).press(53).press(53);
        assertTrue(p.shows("金钱不足"));
        assertEquals(2000, bag.getMoney());
        assertEquals(550, TileMap.getStat(3, 0, 1));
        p.step(8);
        TileMap.setStat(3, 0, 1, 1000);
        p.press(53).press(53);
        assertTrue(p.shows("生命等级已满。"));
        assertEquals(1000, TileMap.getStat(3, 0, 1));
    }

    @Test
    public void upgradeWeapon() throws Exception {
        GameScreen s = atNpc(288).canvas.stage;
        assertEquals(151, s.getCurrentWeapon());
        p.press(53);
        assertTrue(p.shows("钟漓啊，来，大叔帮你升级武器~"));
        p.press(53);
        assertEquals(6, GameScreen.mode);
        // Proficiency 0 is refused. At 30, with 3000 silver, the knife goes from 151 to 152 for
        // 1000. At 60, with 2999 silver, the next upgrade is refused for lack of money.
        s.setKnifeProficiency(0);
        p.step(1).press(53);
        assertTrue(p.shows("熟练度不足"));
        assertEquals(151, s.getCurrentWeapon());
        p.step(10);
        s.setKnifeProficiency(30);
        s.bag.setMoney(3000);
        p.step(1).press(53);
        assertTrue(p.shows("武器升级成功"));
        assertEquals(152, s.getCurrentWeapon());
        assertEquals(2000, s.bag.getMoney());
        p.step(10);
        s.setKnifeProficiency(60);
        s.bag.setMoney(2999);
        p.step(1).press(53);
        assertTrue(p.shows("金钱不足"));
        assertEquals(152, s.getCurrentWeapon());
        assertEquals(2999, s.bag.getMoney());
        p.step(10).press(-7);
        assertEquals(0, GameScreen.mode);
        // With slot 0 and the armed weapon set to 154, the smith says the weapon is already top
        // level, and 5 closes without entering mode 6.
        s.setWeaponSlot(0, 154);
        s.setCurrentWeapon(154);
        p.press(53);
        assertTrue(p.shows("钟漓啊，你手上的武器已是最高级的啦"));
        p.press(53);
        assertEquals(0, GameScreen.mode);
    }
}
