package android.databinding;

/**
 * The mapper DataBindingUtil creates on first use. It holds the app's own mapper, which in turn
 * brings in the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.prideren.im.DataBinderMapperImpl());
  }
}
