/*
 * Holds a list of objects of one class, each exposing public IFItem fields. Writing emits an outer
 * element named after the item and, per entry, an inner element named by the list name that holds
 * the tags of that entry's enabled fields; an empty list writes nothing. Reading uses the first
 * matching element, creates one instance per element child, fills its field items from that child
 * and appends it. Equality compares the field items of both lists, flattened in entry order.
 */
package com.evtavik.google.tv.fullFragment.stoa.core;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class IFItemList extends IFItem {
    /**
     * Entries are appended by both add and setValue, and setValue does not empty the list first,
     * so call clear before setValue to replace the content.
     */
    private ArrayList<Object> mList = new ArrayList<Object>();
    private Class<?> mItemObject = null;
    /**
     * Gives the name of the inner element that getTag writes around each entry; only the
     * three-argument constructor sets it.
     */
    private String mListName = "";

    public IFItemList(String mItemName, Class<?> mItemObject) {
        super(mItemName);
        this.mItemObject = mItemObject;
    }

    public IFItemList(String mItemName, String mListName, Class<?> mItemObject) {
        super(mItemName);
        this.mItemObject = mItemObject;
        this.mListName = mListName;
    }

    public void clear() {
        this.mList.clear();
    }

    public int size() {
        return this.mList.size();
    }

    public void add(Object object) {
        this.mList.add(object);
    }

    /**
     * Any index outside the list, including a negative one, returns null rather than throwing.
     */
    public Object get(int index) {
        Object retObject = null;
        if (index >= 0 && index < this.mList.size()) {
            retObject = this.mList.get(index);
        }

        return retObject;
    }

    /**
     * For the item "Channels", the list name "Ch" and two entries that each have one int field
     * Num, this yields <Channels><Ch><Num>1</Num></Ch><Ch><Num>2</Num></Ch></Channels>.
     */
    public String getTag() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.mList.size() > 0) {
            stringBuilder.append("<" + this.mItemName + ">");
            for(int j = 0; j < this.mList.size(); ++j) {
                stringBuilder.append("<" + this.mListName + ">");
                ArrayList<IFItem> list = this.getFieldObjectsOf(this.mList.get(j));
                for(int i = 0; i < list.size(); ++i) {
                    IFItem item = list.get(i);
                    if(item.mIsEnabled){
                        stringBuilder.append(item.getTag());
                    }
                }
                stringBuilder.append("</" + this.mListName + ">");
            }

            stringBuilder.append("</" + this.mItemName + ">");
        }

        return stringBuilder.toString();
    }

    /**
     * Uses the same reflection scan as IFItemGroup: it collects public fields whose type has
     * IFItem as its direct superclass and skips fields whose value is null.
     */
    public ArrayList<IFItem> getFieldObjectsOf(Object object) {
        ArrayList<IFItem> list = new ArrayList<IFItem>();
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
                }catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                }catch (IllegalAccessException e2) {
                    e2.printStackTrace();
                }

                if (item != null) {
                    list.add(item);
                }
            }

            ++i;
        }
    }

    /**
     * Flattens the field items of every entry into one list in entry order; equalValue compares
     * these flat lists.
     */
    public ArrayList<IFItem> getFieldObjects() {
        ArrayList<IFItem> list = new ArrayList<IFItem>();
        for (Object object:this.mList){
                IFItem item = null;
                Field[] fields = object.getClass().getFields();

                for(Field field:fields){
                    if (field.getType().getSuperclass() == IFItem.class) {
                        try {
                            item = (IFItem)field.get(object);
                        }
                        catch (IllegalArgumentException e1) {
                            e1.printStackTrace();
                        }
                        catch (IllegalAccessException e2) {
                            e2.printStackTrace();
                        }
                        if (item != null) {
                            list.add(item);
                        }
                    }
                }
        }
        return list;
    }

    public void setValue(Element elements) {
        // getElementsByTagName matches descendants at any depth, and because of the break below
        // only the first element match is read.
        NodeList childNodeList = elements.getElementsByTagName(this.mItemName);
        for(int j = 0; j < childNodeList.getLength(); j++) {
            Node parentNode = childNodeList.item(j);
            if(parentNode.getNodeType() == Node.ELEMENT_NODE) {
                Element SIElement=(Element)parentNode;
                NodeList nodeList = SIElement.getChildNodes();
                // Every element child becomes one entry whatever its tag name; text and comment
                // nodes are skipped.
                for(int k =0;k < nodeList.getLength();k++) {
                    Node node=nodeList.item(k);
                    if (node.getNodeType() == Node.ELEMENT_NODE){
                        Element childElement=(Element)node;
                        try {
                            // A class that cannot be instantiated is logged, and that child adds
                            // no entry.
                            Object object = mItemObject.newInstance();
                            ArrayList<IFItem> list = getFieldObjectsOf(object);
                            for (int i = 0; i < list.size(); ++i) {
                                IFItem ifItem = list.get(i);
                                ifItem.setValue(childElement);
                            }
                            mList.add(object);
                        }
                        catch(IllegalAccessException e){
                            Log.e("[IFItemList]", "mItemObject IllegalAccessException: ", e);
                        }
                        catch(InstantiationException e2){
                            Log.e("[IFItemList]", "mItemObject InstantiationException: ", e2);
                        }
                    }
                }

                // Stops after the first matching element, so later elements with the same name are
                // ignored.
                break;
            }
        }
    }

    /**
     * Two lists are equal when they flatten to the same number of field items and each pair is
     * equal by that item's own equalValue. Entry boundaries and names are not compared, and fields
     * that are IFItemGroup always match.
     */
    public boolean equalValue(Object object) {
        if (!(object instanceof IFItemList)) {
            return false;
        }

        ArrayList<IFItem> listThis = this.getFieldObjects();
        ArrayList<IFItem> listOther = ((IFItemList)object).getFieldObjects();
        if (listThis.size() != listOther.size()) {
            return false;
        }
        for(int i = 0; i < listThis.size(); ++i) {
            if (!listThis.get(i).equalValue(listOther.get(i))) {
                return false;
            }
        }

        return true;
    }
}
