/*
 * Named live-room actions, each carrying a fixed integer instruction code. Codes are set
 * explicitly and are not in declaration order (202 and 211 come before 40), so ordinal() differs
 * from the code; use getInstrucation.
 */
package com.lorvono.xdzl.model;

public enum LiveAction {
    windowOpen(1),
    windowClose(2),
    windowShow(3),
    windowHide(4),
    windowFullScreen(5),
    windowMinScreen(6),
    liveStart(10),
    livePlay(11),
    livePause(12),
    liveEnd(13),
    materialPageNext(20),
    materialPagePrev(21),
    materialVideoStart(22),
    materialVideoPlay(23),
    materialVideoPause(24),
    materialVideoEnd(25),
    materialAudioStart(26),
    materialAudioPlay(27),
    materialAudioPause(28),
    materialAudioEnd(29),
    materialToPage(202),
    materialVideoToPlay(211),
    itemListUpdate(40),
    materialListUpdate(201),
    materialContentClose(204);



    LiveAction(int instrucation) {
        this.instrucation = instrucation;
    }

    private int instrucation;

    public int getInstrucation() {
        return instrucation;
    }
}
