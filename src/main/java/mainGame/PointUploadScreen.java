/*
 * Draws a score-upload prompt and its outcome, and runs the upload on a worker thread. paint draws
 * whatever the static state names; on STATE_START it switches to STATE_SENDING and starts a thread
 * whose run sets SUCCESS or FAILURE. handleKey maps key codes to a return to GameScreen mode 1 or
 * to STATE_START. The constructor must run first so that ScoreClient.init has the score, end time
 * and token before any submit.
 */
package mainGame;

import javax.microedition.lcdui.Graphics;

import lib.net.score.ScoreClient;

/**
 * Score upload flow driven by the static state field. It runs START, then SENDING, then SUCCESS or
 * FAILURE, with CONFIRM as the entry prompt.
 */
public class PointUploadScreen implements Runnable {
    public boolean submitted;
    private GameCanvas screen;
    /**
     * Static, so all instances share one state. run writes it on the worker thread while paint and
     * handleKey read it, with no locking between them.
     */
    public static byte state;
    public static final byte STATE_START = 2;
    public static final byte STATE_SUCCESS = 3;
    public static final byte STATE_FAILURE = 4;
    public static final byte STATE_SENDING = 100;
    public static final byte STATE_CONFIRM = 5;

    /**
     * Only initialises ScoreClient and leaves state as it was. At its default of 0, paint draws
     * nothing and handleKey ignores keys until a caller sets state, for example to STATE_CONFIRM.
     */
    public PointUploadScreen(String name, int score, String endTime, String tokenForApp) {
        ScoreClient.init(score, endTime, tokenForApp);
    }

    public boolean submitScore(int score) {
        // Set before the blocking submit call, so any paint during the upload shows the sending
        // text even when this method is called directly.
        state = STATE_SENDING;
        boolean success = ScoreClient.submit(score);
        System.out.println(new StringBuffer().append("GC=========").append(success).toString());
        return success;
    }

    public void run() {
        System.out.println("Run~~~~~~~~~~~~");
        // Submits GameController.score, and the result picks the final state, which the next paint
        // draws along with a return label.
        if (submitScore(GameController.score)) {
            state = STATE_SUCCESS;
        } else {
            state = STATE_FAILURE;
        }
    }

    public void paint(Graphics g) {
        switch (state) {
            case STATE_START:
                // The state changes before the thread starts, so a repaint cannot reach this case
                // again and launch a second upload. This frame draws nothing.
                state = STATE_SENDING;
                new Thread(this).start();
                return;
            case STATE_SUCCESS:
                g.setColor(0);
                // Colour 0 is black and 16777215 is 0xFFFFFF, which is white. Anchor 17 is
                // HCENTER|TOP, anchor 40 is RIGHT|BOTTOM, and anchor 36 is LEFT|BOTTOM.
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                g.setColor(16777215);
                g.drawString("积分上传成功", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 17);
                g.drawString("返回", GameCanvas.screenWidth - 10, GameCanvas.screenHeight - 5, 40);
                return;
            case STATE_FAILURE:
                g.setColor(0);
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                g.setColor(16777215);
                g.drawString("积分上传失败", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 17);
                g.drawString("返回", GameCanvas.screenWidth - 10, GameCanvas.screenHeight - 5, 40);
                return;
            case STATE_CONFIRM:
                g.setColor(0);
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                g.setColor(16777215);
                // Four lines step down by 20 pixels, starting 50 above mid-screen. On a screen 320
                // pixels high, their tops fall at 110, 130, 150 and 170.
                g.drawString(new StringBuffer().append("您当前的积分为:").append(GameController.getScore()).append("分").toString(), GameCanvas.screenWidth / 2, (GameCanvas.screenHeight / 2) - 50, 17);
                g.drawString("是否提交成绩?", GameCanvas.screenWidth / 2, ((GameCanvas.screenHeight / 2) + 20) - 50, 17);
                g.drawString("选择 是 提交成绩", GameCanvas.screenWidth / 2, ((GameCanvas.screenHeight / 2) + 40) - 50, 17);
                g.drawString("选择 否 返回", GameCanvas.screenWidth / 2, ((GameCanvas.screenHeight / 2) + 60) - 50, 17);
                g.drawString("否", GameCanvas.screenWidth - 5, GameCanvas.screenHeight - 5, 40);
                g.drawString("是", 5, GameCanvas.screenHeight - 5, 36);
                return;
            case STATE_SENDING:
                g.setColor(0);
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                g.setColor(16777215);
                g.drawString("发送中……", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 17);
                return;
            default:
                return;
        }
    }

    public void handleKey(int keyCode) {
        // Keys pressed during START or SENDING fall to the default branch and have no effect.
        switch (state) {
            case STATE_SUCCESS:
                handleKeyAction(keyCode);
                return;
            case STATE_FAILURE:
                handleKeyAction(keyCode);
                return;
            case STATE_CONFIRM:
                handleKeyAction(keyCode);
                return;
            default:
                return;
        }
    }

    private void handleKeyAction(int keyCode) {
        if (state == STATE_CONFIRM || state == STATE_SUCCESS || state == STATE_FAILURE) {
            // Key code -7 sets GameScreen.mode to 1 in any of the three states, including CONFIRM,
            // and leaves state unchanged.
            if (keyCode == -7) {
                GameScreen.mode = 1;
            }
            // Key code -6 counts only in CONFIRM. Setting START makes the next paint launch the
            // upload thread.
            if (state == STATE_CONFIRM && keyCode == -6) {
                state = STATE_START;
            }
        }
    }
}
