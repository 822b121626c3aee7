package com.galrolio.core.entity.user;

import com.galrolio.core.entity.home.Live;

/**
 * 观看记录: a watched room, opened as a Live.
 */
public class WatchRecord extends Live {
}
