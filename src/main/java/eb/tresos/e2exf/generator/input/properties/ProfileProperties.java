package eb.tresos.e2exf.generator.input.properties;

import eb.tresos.e2exf.generator.intermediate.Profile;

import java.util.Collection;
import java.util.LinkedList;

public class ProfileProperties {

  /**
   * Shortcut reference to the profile in the intermediate model.
   */
  private final Profile profile;

  /**
   * List with all the properties for one profile.
   */
  private final LinkedList<E2EProperty> properties = new LinkedList<E2EProperty>();

  public ProfileProperties(Profile profile, Collection<E2EProperty> properties) {
    this.profile = profile;
    // Copies the given entries into this object's own list, so later changes to the argument do
    // not affect it.
    this.properties.addAll(properties);
  }

  public Profile getProfile() {
    return profile;
  }

  public LinkedList<E2EProperty> getProperties() {
    return properties;
  }
}
