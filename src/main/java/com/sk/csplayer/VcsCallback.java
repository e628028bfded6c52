package com.sk.csplayer;

/**
 * vcsPlayer tune request 인터페이스.
 * 사용하는 쪽에서 해당 인터페이스를 구현해서 vcsPlayer에 등록하면 vcsPlayer에서 tune처리한다.
 */
public interface VcsCallback {

    /**
     * vcsPlayer에서 tune을 의뢰하는 callback method.
     *
     * @param freq long
     * @param program int
     * @return true, if easyTune true. else false.
     */
	public boolean tune(long freq, int program);
}
