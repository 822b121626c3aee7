/*
 * Pairs an int direction with a boolean isShowDanMu; the only constructor sets both, so the field
 * initializers 0 and true are always overwritten.
 */
package com.galrolio.core.entity;

public class DanMuTypeBean {
	
	private int direction = 0;
	private boolean isShowDanMu = true;

	public DanMuTypeBean(int direction, boolean isShowDanMu) {
		super();
		this.direction = direction;
		this.isShowDanMu = isShowDanMu;
	}

	public int getDirection() {
		return direction;
	}

	public boolean isShowDanMu() {
		return isShowDanMu;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setShowDanMu(boolean isShowDanMu) {
		this.isShowDanMu = isShowDanMu;
	}

}
