/*
 * Sets the directional and forward focus targets of one view through a chain of calls.
 * setTargetView stores the view in a weak reference on a single shared instance and returns it, so
 * every caller works on that same instance and each call retargets it for all of them. Every
 * setter writes to the view only while it is still reachable; otherwise it does nothing but still
 * returns the instance for chaining.
 */
package com.evtavik.google.tv.fullFragment.setting

import android.view.View

import java.lang.ref.WeakReference

class FocusSetter {
    /**
     * Weak so the setter does not keep a view alive; passing a null view still yields a reference
     * whose get() is null, which turns every setter into a no-op.
     */
    private var targetView: WeakReference<View>? = null

    companion object {
        private val setter = FocusSetter()

        @JvmStatic
        fun setTargetView(targetView: View?): FocusSetter {
            setter.targetView = WeakReference(targetView)
            return setter
        }
    }

    fun setMyself(): FocusSetter {
        targetView?.get()?.let {
            // Points left, right, up and down at the view's own id, while the forward target is
            // left as it was.
            setLfId(it.id).setRfId(it.id).setUfId(it.id).setDfId(it.id)
        }
        return this
    }

    fun focusClear() {
        targetView?.get()?.let {
            // NO_ID hands directional navigation back to the default focus search.
            setLfId(View.NO_ID).setRfId(View.NO_ID).setUfId(View.NO_ID).setDfId(View.NO_ID)
        }
    }

    fun setLfId(id: Int): FocusSetter {
        targetView?.get()?.nextFocusLeftId = id
        return this
    }

    fun setLfView(view: View?): FocusSetter {
        targetView?.get()?.nextFocusLeftId = view?.id ?: View.NO_ID
        return this
    }

    fun setRfId(id: Int): FocusSetter {
        targetView?.get()?.nextFocusRightId = id
        return this
    }

    fun setRfView(view: View?): FocusSetter {
        targetView?.get()?.nextFocusRightId = view?.id ?: View.NO_ID
        return this
    }

    fun setUfId(id: Int): FocusSetter {
        targetView?.get()?.nextFocusUpId = id
        return this
    }

    fun setUfView(view: View?): FocusSetter {
        targetView?.get()?.nextFocusUpId = view?.id ?: View.NO_ID
        return this
    }

    fun setDfId(id: Int): FocusSetter {
        targetView?.get()?.nextFocusDownId = id
        return this
    }

    fun setDfView(view: View?): FocusSetter {
        targetView?.get()?.nextFocusDownId = view?.id ?: View.NO_ID
        return this
    }

    fun setFfId(id: Int): FocusSetter {
        targetView?.get()?.nextFocusForwardId = id
        return this
    }

    fun setFfView(view: View?): FocusSetter {
        targetView?.get()?.nextFocusForwardId = view?.id ?: View.NO_ID
        return this
    }

}
