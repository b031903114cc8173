package com.game.matrix.happyboss;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The messages logged under a tag since the test began. */
public final class Logs {
    public static List<String> of(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
