package com.ss.union.game.sdk.core.base.result;

import java.util.HashMap;
import java.util.Map;

/**
 * A result handed to the game: an error number and the message each number stands for.
 */
public class BaseResult {
    protected Map<Integer, String> map = new HashMap<>();
    private int errno;

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        // Returns null for any errno missing from map, including the default 0 unless a subclass
        // adds it.
        return map.get(errno);
    }
}
