// Stand-in for the operator's SMS billing dialog (the canvas field billing). It answers
// unpaid: a confirmed purchase ends refused, so GameScreen.grantPurchase is never reached.
package lib.pay;

import javax.microedition.lcdui.Graphics;

public class BillingDialog {
    /**
     * 3 asks to confirm the purchase, 1 shows the refusal, 4 is paid (doneState) and 5 is idle
     * (idleState). GameScreen compares 1, 3 and 5 as literals: in 1, -6 goes back to previousState
     * and -7 leaves to the item's text; in 3, confirm or cancel; in 5, confirm leaves the menu.
     */
    public int state = 5;
    public int previousState;
    public final int doneState = 4;
    public final int idleState = 5;
    /**
     * The item bought, handed to GameScreen.grantPurchase once state reaches doneState.
     */
    public int choice;
    private static final String[] NAMES = {"", "", "提升生命", "真气恢复", "购买银两"};

    /**
     * GameScreen opens items 2, 3 and 4; the second argument is always 0 and unused.
     */
    public void open(int item, int option) {
        choice = item;
        state = 3;
    }

    public void confirm() {
        previousState = state;
        state = 1;
    }

    /**
     * Nothing is pending, so the state stays 3 and GameScreen shows the item's text again.
     */
    public void cancel() {
    }

    public String getText(int item) {
        switch (item) {
            case 2:
                return "提升生命：提升生命等级，增加血量上限。确认后将发送一条计费短信。";
            case 3:
                return "真气恢复：无需使用道具，即可自动恢复真气。确认后将发送一条计费短信。";
            case 4:
                return "购买银两：一次即可获得20000两银子。确认后将发送一条计费短信。";
            default:
                return "";
        }
    }

    /**
     * Draws in white on the black screen GameScreen has filled; the clip is the whole screen.
     * Anchor 17 is HCENTER|TOP, 36 BOTTOM|LEFT and 40 BOTTOM|RIGHT.
     */
    public void paint(Graphics g) {
        int w = g.getClipWidth();
        int h = g.getClipHeight();
        g.setColor(16777215);
        switch (state) {
            case 3:
                g.drawString(new StringBuffer().append("确认").append(NAMES[choice]).append("？").toString(), w / 2, h / 2, 17);
                g.drawString("确定", 5, h - 5, 36);
                g.drawString("返回", w - 5, h - 5, 40);
                return;
            case 1:
                g.drawString("购买失败，未能完成付费", w / 2, h / 2, 17);
                g.drawString("重试", 5, h - 5, 36);
                g.drawString("返回", w - 5, h - 5, 40);
                return;
            default:
                g.drawString("购买成功", w / 2, h / 2, 17);
                g.drawString("确定", 5, h - 5, 36);
                return;
        }
    }
}
