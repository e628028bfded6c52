/*
 * Runs queued animation nodes on a worker thread. queueAction hands a node to the factory's
 * removeSurface, adds it to the pending queue and wakes the thread; each pass moves pending nodes
 * into the drawn queue, starts those not held back by an earlier node, and gives finished ones to
 * addSurface. A DestroyImage ends the loop by installing a SentinelQueue and setting runState to
 * 0, after which new nodes are released at once on the caller's thread and flushPending releases
 * leftover drawn nodes.
 */
package com.sk.csplayer.impl.ics.renderer;

import com.sk.csplayer.Environment;
import com.sk.csplayer.impl.ics.SurfaceFactory;
import com.sk.csplayer.impl.ics.animation.data.AnimationActionType;
import com.sk.csplayer.impl.ics.scene.AnimatedImage;
import com.sk.csplayer.impl.ics.scene.AnimationNode;
import com.sk.csplayer.impl.ics.scene.Matcher2;
import com.sk.csplayer.impl.utils.CsRectangle;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.Queue2;
import com.sk.csplayer.impl.utils.Rectangle;
import com.sk.csplayer.impl.utils.ScreenQueue;

import java.util.Iterator;
import java.util.List;

public class ImageDrawingThread extends Thread {
	public static final String TAG = Log.getSimpleName(ImageDrawingThread.class);

	private SurfaceFactory renderManager;
	/**
	 * Set true when a dynamic block node is still running after start, and false once a dynamic
	 * node becomes ready.
	 */
	private boolean blocked = false;
	/**
	 * Any nonzero value keeps run looping; only setRunState, called from DestroyImage.release,
	 * sets it to 0.
	 */
	private int runState = 2;
	/**
	 * Passed to each started node's layout; ClearImage and DestroyImage union their rectangles
	 * into it, and it goes to setScreenSize after every pass.
	 */
	private Rectangle renderSize = new Rectangle(Environment.screenWidth,
			Environment.screenHeight);
    private Queue2 pendingQueue = new ScreenQueue();
    private Queue2 drawnQueue = new ScreenQueue();
    /**
     * Monitor for the idle wait; wakeUp notifies on it, not on the thread object.
     */
    private Object lock = new Object();
    /**
     * Replaces pendingQueue after a destroy, so later offers run nodes immediately instead of
     * queueing them.
     */
    public Queue2 sentinel = new SentinelQueue(this);
    private int imageId;

	public ImageDrawingThread(SurfaceFactory renderManager) {
		super.setName("CsImageDrawingThread");
		this.renderManager = renderManager;	
	}

	@Override
	public void run() {
		while (this.runState != 0) {
			try {
	            synchronized(this.lock) {
	                // The check and the wait hold the same monitor as wakeUp, so a node offered
	                // after the check still wakes the thread; a wakeup with both queues empty only
	                // runs an empty pass.
	                if(this.pendingQueue.isEmpty() && this.drawnQueue.isEmpty()) {
	                    try {
	                    	 lock.wait();
	                    } catch (InterruptedException e2) {
	    					e2.printStackTrace();
	    				}
	                }
	            }

	            while(!this.pendingQueue.isEmpty()) {
	                this.drawnQueue.offer(this.pendingQueue.poll());
	            }

	            List actions = this.drawnQueue.asList();

	            // a node that conflicts with an earlier one restarts the pass from the first node
	            scan:
	            while (true) {
	            	for(int i = 0; i < actions.size(); ++i) {
						AnimationNode test = (AnimationNode) actions.get(i);
						boolean conflict = false;

						// Every earlier node is asked, as contains also tells a matching node to
						// finish; a match with any of them is a conflict.
						for (int j = 0; j < i; ++j) {
							conflict |= ((AnimationNode) actions.get(j)).contains(test);
						}

						if (conflict) {
							continue scan;
						}
						// Only a node with no conflict is laid out and started; start may finish
						// it at once, as ClearImage and DestroyImage do.
						test.layout(this.renderSize);
						test.start();
						if (test.isReady()) {
							if (test.isDynamic()) {
								this.blocked = false;
							}
							// Removing at i and stepping i back keeps the following node from
							// being skipped.
							actions.remove(i);
							--i;
							Log.out(TAG, test.toString());
							test.release();
							// For a DestroyImage, release has already switched the queue and set
							// runState to 0, so the pass ends at the block check below and run
							// then exits.
							this.renderManager.addSurface(test);
						}
						// A block node ends the pass so that later nodes wait for it; with
						// [DestroyImage, X], X is not started in this pass, and once run exits
						// flushPending releases whatever drawnQueue still holds.
						if (test.getAnimType() == AnimationActionType.block) {
							if (test.isDynamic() && !test.isReady()) {
								this.blocked = true;
							}
							break;
						}
	            	}
	            	// Reached when the for loop ran to the end or stopped at a block node, so the
	            	// pass is over.
	            	break;
	            }

	            // Skipped after a destroy, so the factory that was just reinitialized gets no
	            // screen size from this pass.
	            if (this.runState != 0) {
					this.renderManager.setScreenSize(this.renderSize);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// An exception ends the thread, but flushPending still runs for the queued nodes.
				break;
			}
		}

		this.flushPending();
	}


	/**
	 * Releases every drawn node without starting it; after a destroy pendingQueue is the sentinel,
	 * whose isEmpty is true, so nothing is moved first.
	 */
	private void flushPending() {
        while(!this.pendingQueue.isEmpty()) {
            this.drawnQueue.offer(this.pendingQueue.poll());
        }

        Iterator iterator = this.drawnQueue.iterator();

        while(iterator.hasNext()) {
            AnimationNode event = (AnimationNode)iterator.next();
            this.runAction(event);
        }

    }

    private void runAction(AnimationNode event) {
        event.release();
        Log.out(TAG, event.toString());
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    /**
     * Synchronized on the thread object, which orders concurrent producers; the wait and notify
     * handshake uses the separate lock.
     */
    public synchronized void queueAction(AnimationNode action) {
        this.renderManager.removeSurface(action);
        this.pendingQueue.offer(action);
        this.wakeUp();
    }

    public void queueClear() {
        this.queueAction(new ClearImage());
    }

    public void queueDestroy() {
        this.queueAction(new DestroyImage());
    }

    public void wakeUp() {
        synchronized(this.lock) {
            this.lock.notify();
        }
    }

	/**
	 * Package-level accessors let SentinelQueue and the inner nodes reach the thread's private
	 * state.
	 */
	static SurfaceFactory getRenderManager(ImageDrawingThread ins) {
		return ins.renderManager;
	}

	static Queue2 setPendingQueue(ImageDrawingThread imageDrawingThread, Queue2 sentinel) {
		imageDrawingThread.pendingQueue = sentinel;
		return sentinel;
	}

	static int setRunState(ImageDrawingThread imageDrawingThread, int state) {
		imageDrawingThread.runState = state;
		return state;
	}

    static void dispatchAction(ImageDrawingThread imageDrawingThread, AnimationNode action) {
        imageDrawingThread.runAction(action);
    }

    static int getImageId(ImageDrawingThread ins) {
        return ins.imageId;
    }

    /**
     * Covers the whole screen, is ready as soon as it is started and reports itself as a block
     * node; its contains is always true, so every node after it counts as in conflict.
     */
    private class DestroyImage implements AnimationNode {
        private final ImageDrawingThread owner = ImageDrawingThread.this;
        private CsRectangle buffer;

        public DestroyImage() {
            this.buffer = new CsRectangle();
            this.buffer.setFrom(getRenderManager(ImageDrawingThread.this).getScreenSize());
        }

        @Override
        public void layout(Rectangle target) {
            AnimatedImage.unionRect(target, this.getOriginRect());
        }

        @Override
        public boolean contains(AnimationNode node) {
            return true;
        }

        @Override
        public CsRectangle getOriginRect() {
            return this.buffer;
        }

        @Override
        public void start() {
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public AnimationActionType getAnimType() {
            return AnimationActionType.block;
        }

        @Override
        public boolean isDynamic() {
            return false;
        }

        @Override
        public Matcher2 getMatcher() {
            return null;
        }

        @Override
        public boolean isSequence() {
            return false;
        }

        @Override
        public void release() {
            // From here on, queued nodes go to the sentinel and are released immediately, and
            // runState 0 makes run exit after the current pass.
            setPendingQueue(this.owner, this.owner.sentinel);
            setRunState(this.owner, 0);
            getRenderManager(this.owner).initialize();
        }

        @Override
        public String getName() {
            return getImageId(this.owner) + "";
        }

        @Override
        public String toString() {
            return "DestroyImage{Id=" + getImageId(this.owner) + '}';
        }
    }

	/**
	 * A parallel node covering the screen rectangle at creation; until started it holds back null
	 * or any node whose matcher accepts it, and its own matcher accepts nodes overlapping its
	 * buffer.
	 */
	class ClearImage implements AnimationNode {
		private final ImageDrawingThread owner = ImageDrawingThread.this;
		private final String tag= Log.getClassSimpleName(this);
		private AnimationActionType actionType;
		private boolean done;
		private CsRectangle buffer = new CsRectangle();
		private Matcher2 nextAction;

		public ClearImage() {
			this.actionType = AnimationActionType.parallel;
			this.done = false;
			this.nextAction = new DrawActionMatcher(this);
			this.addToBuffer(getRenderManager(owner).getScreenSize());
		}

		@Override
		public CsRectangle getOriginRect() {
			return this.buffer;
		}

		@Override
		public boolean contains(AnimationNode other) {
			// Once started, the clear no longer holds back later nodes.
			if (this.done) {
				return false;
			} else {
				return other == null
						|| other.getMatcher().matches(this);
			}
		}

		public void addToBuffer(Rectangle act) {
			if (act != null) {
				this.buffer.setFrom(act);
			}
		}

		public boolean bufferContains(Rectangle act) {
			return this.getOriginRect().intersects(act);
		}

		@Override
		public void layout(Rectangle target) {
			AnimatedImage.unionRect(target, this.getOriginRect());
		}

		@Override
		public void release() {
		}

		@Override
		public void start() {
			// Applies the buffer as the layer rectangle and then marks the node done, so the run
			// loop removes it in the same pass.
			getRenderManager(this.owner).getScreen().setLayerRect( this.buffer.left, this.buffer.top, this.buffer.width, this.buffer.height);
			this.done = true;
		}

		@Override
		public boolean isReady() {
			return this.done;
		}

		@Override
		public AnimationActionType getAnimType() {
			return this.actionType;
		}

		@Override
		public boolean isDynamic() {
			return false;
		}

		@Override
		public Matcher2 getMatcher() {
			return this.nextAction;
		}

		@Override
		public boolean isSequence() {
			return false;
		}

		@Override
		public String getName() {
			return this.tag;
		}

		@Override
		public String toString() {
			return "ClearImage{" + this.actionType + ", " + this.buffer + '}';
		}
	}
}
