/*
 * Installs the player's rendering pieces into the image client just before it connects. The render
 * manager must exist before it is passed as the surface factory, and the renderer is created after
 * it and then handed over.
 */
package com.sk.csplayer.impl.ics;

/** Setup callback invoked before the image client connects
 * Creates the render manager and renderer and hands them to the image client */
  class PlayerSetupCallback implements IcsImageClient.SetupCallback {
    private final IcsPlayer owner;

    PlayerSetupCallback(IcsPlayer player) {
        this.owner = player;
    }

    @Override
    public void onReady() {
        owner.createRenderManager();
        IcsPlayer.getImageClient(owner).setSurfaceFactory(IcsPlayer.getRenderManager(owner));
        IcsPlayer.createRenderer(owner);
        IcsPlayer.getImageClient(owner).setRenderer(IcsPlayer.getRenderer(owner));
    }
	}
