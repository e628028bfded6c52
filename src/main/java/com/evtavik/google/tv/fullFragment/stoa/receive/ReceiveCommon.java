/*
 * Base for parsed incoming messages. Each subclass fixes the expected type, command and contents,
 * and it may supply a data group. setResponseXmlValue passes one XML element to every item that
 * getFieldObjects returns. After that, isValid compares the parsed header values with the
 * subclass's expected ones, and equals compares public IFItem fields by reflection.
 */
package com.evtavik.google.tv.fullFragment.stoa.receive;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.stoa.core.IFCommon;
import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItem;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.w3c.dom.Element;

public abstract class ReceiveCommon extends IFCommon {

	private final String TAG = ReceiveCommon.class.getSimpleName(); 

	public abstract IFFormatter.TYPE getType();
	public abstract IFFormatter.COMMAND getCommand();
	public abstract IFFormatter.CONTENTS getContents();

	/**
	 * Hands the same element to every item in list order, and each item reads its own value from
	 * it.
	 */
	public void setResponseXmlValue(Element element) {
		ArrayList<IFItem> objs = getFieldObjects();
		for (int i = 0; i < objs.size(); i++) {
			objs.get(i).setValue(element);
		}
	}

	@Override
	public boolean equals(Object o) {
		boolean isEqual = true;
		try {
			// getFields returns public fields only, inherited ones included. If o lacks a field of
			// the same name, NoSuchFieldException ends in false, and a null o fails at getClass
			// the same way.
			Field[] fields = getClass().getFields(); 
			Field target;
			for (Field field : fields) {
				target = o.getClass().getField(field.getName());

				// Only fields that hold an IFItem in this object are compared. If o's field is
				// null it is skipped and counts as equal, and the first mismatch stops the loop.
				if(IFItem.class.isInstance(field.get(this) )) {
					IFItem value = (IFItem)target.get(o);

					if (null != value) {
						if(value.equalValue(field.get(this))) {
							isEqual = true;
						}else {
							isEqual = false;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			isEqual = false;
		}
		return isEqual;
	}

	public boolean isValid() {
		LogUtil.debug(TAG, "isValid");
		// The checks run in the order type, command, contents and stop at the first mismatch. For
		// example, a NOTIFY message checked by a RESPONSE subclass fails at type, and the other
		// lookups never run.
		if (getType() != IFFormatter.TYPE.get(mType.mValue )) {
			LogUtil.debug(TAG, "isValid type is invalid");
			return false;
		}
		if (getCommand() != IFFormatter.COMMAND.get(mCommand.mValue)) {
			LogUtil.debug(TAG, "isValid command is invalid");
			return false;
		}
		if (getContents() != IFFormatter.CONTENTS.get(mContents.mValue)) {
			LogUtil.debug(TAG, "isValid contents is invalid");
			return false;
		}
		return true;
	}
}
