package androidx.databinding;

/**
 * The mapper that the data-binding runtime (DataBindingUtil) looks up: it hands on to the app's
 * mapper, which brings in those of its libraries.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private: made by the data-binding runtime in this package.
   */
  DataBinderMapperImpl() {
    addMapper(new com.lanredor.arktrader.DataBinderMapperImpl());
  }
}
