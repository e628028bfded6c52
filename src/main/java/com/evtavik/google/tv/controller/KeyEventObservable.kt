package com.evtavik.google.tv.controller

import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType
import com.evtavik.google.tv.common.util.LogUtil
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

/**
 * Process-wide registry routing key events to observers by action and key type; the single
 * instance comes from the lazy companion property.
 */
class KeyEventObservable private constructor() {
	enum class eKeyEventAction {
		KEY_SINGLE_DOWN,
		KEY_DOWN,
		KEY_UP,
		KEY_LONG_UP
	}

	interface KeyEventObserver {
		fun onKeyEvent(keyBundle: KeyEventBundle?)
	}

	interface AllKeyEventObserver {
		fun onAllKeyEvent(keyBundle: KeyEventBundle?)
	}

	/**
	 * Maps action to key type to observers; index 0 is notified first, and every action key is
	 * filled in init, so the !! lookups never fail.
	 */
	private val mObserverMap: HashMap<eKeyEventAction, HashMap<eKeyEventType?, MutableList<KeyEventObserver>>> = hashMapOf()

	init {
		mObserverMap[eKeyEventAction.KEY_SINGLE_DOWN] = HashMap()
		mObserverMap[eKeyEventAction.KEY_DOWN] = HashMap()
		mObserverMap[eKeyEventAction.KEY_UP] = HashMap()
		mObserverMap[eKeyEventAction.KEY_LONG_UP] = HashMap()
	}

	/**
	 * This method let observer update status.
	 */
	fun notifyObservers(event: KeyEventBundle) {
		var tempKeyBundle = event
		val tempAction = tempKeyBundle.keyAction

		LogUtil.info(LOGD, "notifyObservers() " + tempKeyBundle.keyEventType + "  " + tempAction)

		/*
		[정책]
		기본적으로 먼저 LongUp 리스너를 찾아 처리하며,
		isAlreadyProcess가 true로 왔다면 처리 완료로 신경쓰지 안지만,
		isAlreadyProcess가 false로 왔다면 먼저 처리했던 LongUp을 UP으로 변경하여 다시 처리해준다.
		 */
		if (tempAction == eKeyEventAction.KEY_LONG_UP) {
			// A long-up is first offered only to KEY_LONG_UP observers; if none marks the bundle
			// processed, it is re-sent as a fresh KEY_UP bundle.
			if (mObserverMap.get(tempKeyBundle.keyAction)!!.containsKey(tempKeyBundle.keyEventType)
				&& mObserverMap.get(tempKeyBundle.keyAction)!![tempKeyBundle.keyEventType] != null
			) {
				val tempList = mObserverMap.get(tempKeyBundle.keyAction)!![tempKeyBundle.keyEventType]
				val list = if ((tempList?.size ?: 0) > 0) tempList else null
				if (list != null) {
					// Iterates over a copy so an observer that adds or removes observers during
					// its callback cannot disturb this loop.
					val copyList: MutableList<KeyEventObserver> = LinkedList()
					copyList.addAll(list)

					for (listener in copyList) {
						listener.onKeyEvent(tempKeyBundle)
						// The first observer that sets isAlreadyProcess stops delivery to the
						// rest, so registration order decides priority.
						if (tempKeyBundle.isAlreadyProcess) {
							LogUtil.info(LOGD, "notifyObservers() KEY_LONG_UP isAlreadyProcess is true | $listener")

							// 개별 리스너 업데이트가 실행 된 경우 하위로 업데이트 cancel.
							return
						}
					}
				}
			}
			LogUtil.debug(LOGD, "notifyObservers() KEY_LONG_UP It did not handle")
			// A new bundle is built, so only the type and action carry over to the KEY_UP pass,
			// and isAlreadyProcess starts fresh rather than staying as the long-up pass left it.
			tempKeyBundle = KeyEventBundle(tempKeyBundle.keyEventType, eKeyEventAction.KEY_UP)
		}

		// Inform all ui that using same observer.
		var list = if (mObserverMap.get(tempKeyBundle.keyAction)!!.containsKey(tempKeyBundle.keyEventType)
			&& mObserverMap.get(tempKeyBundle.keyAction)!![tempKeyBundle.keyEventType] != null
		) mObserverMap.get(tempKeyBundle.keyAction)!![tempKeyBundle.keyEventType] else null

		// Inform if specific ui listener it have.
		if (list != null) {
			// An empty list is treated the same as a list with observers and returns without
			// reaching the debug log below.
			list = if (list.size > 0) list else null

			if (list != null) {
				val copyList: MutableList<KeyEventObserver> = LinkedList()
				copyList.addAll(list)

				/* Make copied list not to happen ConcurrentModificationExeption during the observer's updating.    */
				for (listener in copyList) {
					listener.onKeyEvent(tempKeyBundle)
					if (tempKeyBundle.isAlreadyProcess) {
						LogUtil.info(LOGD, "notifyObservers() isAlreadyProcess is true | $listener")

						// 개별 리스너 업데이트가 실행 된 경우 하위로 업데이트 cancel.
						return
					}
				}
			}
			return
		}
		// Reached only when no list was ever created for this action and key type.
		LogUtil.debug(LOGD, "notifyObservers() ${mObserverMap.size}  ${mObserverMap.get(eKeyEventAction.KEY_UP)!!.size}")
	}

	/**
	 * This method add the observer that have keyEvent type.
	 *
	 * @param keyEvent - It is the type about key event.
	 * @param observer - The observer need add.
	 */
	fun addObserver(keyEvent: eKeyEventType, observer: KeyEventObserver) {
		// Registers for all four actions; an existing registration is moved to the front, so the
		// newest observer is notified first.
		for (action in eKeyEventAction.entries) {
			val keyEventList = getList(action, keyEvent)

			/* If exist same observer in list, It is removed. And then add.    */
			keyEventList.remove(observer)
			keyEventList.add(0, observer)
		}
	}

	/**
	 * This method add the observer that have keyEvent type.
	 *
	 * @param action   - It is the key action about key event.
	 * @param keyEvent - It is the type about key event.
	 * @param observer - The observer need add.
	 */
	fun addObserver(action: eKeyEventAction, keyEvent: eKeyEventType, observer: KeyEventObserver) {
		val keyEventList = getList(action, keyEvent)
		// Unlike the all-actions overload, an observer that is already present keeps its current
		// position.
		if (!keyEventList.contains(observer)) {
			keyEventList.add(0, observer)
		}
	}

	/**
	 * This method remove the observer that have keyEvent type.
	 *
	 * @param keyEvent - It is the type about key event.
	 * @param observer - The observer need remove.
	 */
	fun removeObserver(keyEvent: eKeyEventType?, observer: KeyEventObserver) {
		for (action in eKeyEventAction.entries) {
			if (mObserverMap.get(action)!!.containsKey(keyEvent)) {
				// containsKey guarantees a list exists, since only getList stores entries and it
				// never stores null.
				mObserverMap.get(action)!![keyEvent]!!.remove(observer)
			}
		}
	}

	/**
	 * This method remove the observer from every keyEvent type.
	 *
	 * @param observer - The observer need remove.
	 */
	fun removeObserver(observer: KeyEventObserver) {
		// Walks every key type, so the observer is removed from every action and type it was
		// registered under.
		for (updateType in eKeyEventType.entries) {
			removeObserver(updateType, observer)
		}
	}

	/**
	 * This method get the observer list for the key action and keyEvent type.
	 *
	 * @param action     - It is the key action about KeyEvent
	 * @param updateType - It is the type about KeyEvent
	 *
	 * @return the list of the keyEvent.
	 */
	private fun getList(action: eKeyEventAction, updateType: eKeyEventType): MutableList<KeyEventObserver> {
		// Creates and stores an empty list on first use, so callers can always add to the result.
		val keyEventList: MutableList<KeyEventObserver>?

		if (mObserverMap.get(action)!!.containsKey(updateType)) {
			keyEventList = mObserverMap.get(action)!![updateType]
		}
		else {
			keyEventList = ArrayList()
			mObserverMap.get(action)!![updateType] = keyEventList
		}

		return keyEventList!!
	}

	companion object {
		private val sInstance: KeyEventObservable by lazy { KeyEventObservable() }

		@JvmStatic
		fun getInstance(): KeyEventObservable = sInstance

		private const val LOGD: String = "KeyEventObservable"
	}
}
