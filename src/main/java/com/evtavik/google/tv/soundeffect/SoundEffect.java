/*
 * All three fields are public, final and set once by the constructor; type is annotated so that
 * callers pass a SoundEffectManager.TYPE value.
 */
package com.evtavik.google.tv.soundeffect;

/**
 * One sound effect choice: its SoundEffectManager.TYPE value, its name and its description.
 */
public class SoundEffect {
    public final int type;
    public final String name;
    public final String desc;

    public SoundEffect(@SoundEffectManager.TYPE int type, String name, String desc) {
        this.type = type;
        this.name = name;
        this.desc = desc;
    }
}
