package androidx.databinding;

/**
 * The app's mapper, which DataBindingUtil loads: the app module's mapper and, through its
 * dependencies, those of the groups module and the base adapters.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    addMapper(new com.garsaria.spontacts.DataBinderMapperImpl());
  }
}
