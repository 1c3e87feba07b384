/*
 * Stand-in for the barrage renderer (com.duowan.kiwi.barrage), a GL/Canvas danmaku library that no registry serves: the events it takes from the app's
 * event bus for video barrage: clear the screen, pause, resume.
 */
package com.duowan.kiwi.barrage;

public class BarrageEvent {
    public static class CleanVideoBarrage {
    }

    public static class PauseVideoBarrage {
    }

    public static class ResumeVideoBarrage {
    }
}
