/*
 * Wraps one object whose public IFItem fields are found by reflection. Writing puts the tags of
 * the enabled field items inside an element named after this item. Reading creates a fresh
 * instance of the configured class for each matching element and fills that instance's field items
 * from the element. The class needs an accessible no-argument constructor for newInstance to
 * succeed.
 */
package com.evtavik.google.tv.fullFragment.stoa.core;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class IFItemGroup extends IFItem {
    /**
     * This is null until setItemObject or setValue supplies an object; while it is null, getTag
     * emits an empty element such as <Name></Name>.
     */
    private Object mItemObject = null;
    private Class<?> mItemClass = null;

    public IFItemGroup(String mItemName, Class<?> mItemClass) {
        super(mItemName);
        this.mItemClass = mItemClass;
    }

    public void setItemObject(Object itemObject) {
        this.mItemObject = itemObject;
    }

    public Object getItemObject() {
        return this.mItemObject;
    }

    public String getTag() {
        StringBuilder builder = new StringBuilder();
        builder.append("<" + this.mItemName + ">");
        if (this.mItemObject != null) {
            ArrayList<IFItem> list = this.getFieldObjectsOf(this.mItemObject);
            for(int i = 0; i < list.size(); ++i) {
                IFItem item = list.get(i);
                if (item.mIsEnabled) {
                    builder.append(item.getTag());
                }
            }
        }

        builder.append("</" + this.mItemName + ">");
        return builder.toString();
    }

    public ArrayList<IFItem> getFieldObjectsOf(Object object) {
        ArrayList<IFItem> list = new ArrayList<IFItem>();
        // getFields returns public fields only, including inherited ones. The superclass test
        // accepts only types whose direct parent is IFItem, so a field declared as IFItem itself,
        // or as a subclass of IFItemString, is not collected.
        Field[] fields = object.getClass().getFields();
        IFItem item = null;
        int i = 0;
        while(true) {
            if (i >= fields.length) {
                return list;
            }
            Field field = fields[i];
            if (field.getType().getSuperclass() == IFItem.class) {
                try {
                    item = (IFItem)field.get(object);
                }
                catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                // Fields whose value is null are left out of the result.
                if (item != null) {
                    list.add(item);
                }
            }

            ++i;
        }
    }

    public void setValue(Element elements) {
       NodeList childNodeList = elements.getElementsByTagName(this.mItemName);
       // Each matching element replaces mItemObject with a new instance, so after several matches
       // only the last one's values remain.
       for(int j = 0; j < childNodeList.getLength(); j++) {
           Node childNode = childNodeList.item(j);
           if (childNode.getNodeType() == Node.ELEMENT_NODE) {
               Element SIElement = (Element)childNode;
               try {
                  this.mItemObject = mItemClass.newInstance();
                  ArrayList<IFItem> list = getFieldObjectsOf(this.mItemObject);
                  for (int i = 0; i < list.size(); ++i) {
                     IFItem ifItem = list.get(i);
                     ifItem.setValue(SIElement);
                  }
               }
               catch(IllegalAccessException e) {
                  Log.e("[IFItemGroup]", "mItemClass IllegalAccessException: ", e);
               }
               catch(InstantiationException e2) {
                  Log.e("[IFItemGroup]", "mItemClass InstantiationException: ", e2);
               }
           }
       }
    }

    /**
     * Reports equal whatever the argument is, so a group never makes an enclosing comparison fail.
     */
    public boolean equalValue(Object object) {
        return true;
    }
}
