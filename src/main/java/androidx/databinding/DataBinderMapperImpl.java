package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by this name. A normal Android build generates it into the
 * app; here it is kept with the sources. It adds the app's own mapper, which in turn brings in the
 * base adapters' mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.drasara.ys20.DataBinderMapperImpl());
  }
}
