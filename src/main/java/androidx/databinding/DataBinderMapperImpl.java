package androidx.databinding;

/**
 * The mapper DataBindingUtil creates (data binding generates it in this package). It hands on to
 * the app's own mapper, which adds the mappers of the modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.hk.dordarex.DataBinderMapperImpl());
    }
}
