/*
 * Receives each animation node the parser decodes and queues it on the owning image client's
 * renderer, linking AnimationParser output to the drawing thread.
 */
package com.sk.csplayer.impl.ics;

import com.sk.csplayer.impl.ics.scene.AnimationNode;
import com.sk.csplayer.impl.ics.scene.AnimationParser;

class DecodedFrameForwarder implements AnimationParser.Listener {
	  private final IcsImageClient owner;

	    DecodedFrameForwarder(IcsImageClient socket) {
        this.owner = socket;
    }

	    @Override
	    public void onImage(AnimationNode sequence) {
	        IcsImageClient.getRenderer(owner).queueAction(sequence);
	    }
	
}
