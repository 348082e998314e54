/*
 * Version counter printed as "V" plus the number, e.g. 3 gives "V3"; getNextVersion looks one
 * ahead without changing this object, while increaseVersion advances it.
 */
package eb.tresos.e2exf.generator.input.properties;

public class PropertyVersion {
  private final String PREFIX = "V";
  private long version = 0;

  public PropertyVersion(long version) {
    this.version = version;
  }

  public void increaseVersion() {
    this.version += 1;
  }

  public PropertyVersion getNextVersion() {
    return new PropertyVersion(version + 1);
  }

  @Override
  public String toString() {
    return PREFIX + this.version;
  }
}
