/*
 * Its constructor adds the app module's mapper, a same-named class in another package, so that
 * binding lookups reach it.
 */
package androidx.databinding;

/**
 * The app's root binding mapper, which DataBindingUtil loads by this name: the data binding
 * compiler generates it into the app, merging the mappers of the app's modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.evtavik.google.tv.DataBinderMapperImpl());
    }
}
