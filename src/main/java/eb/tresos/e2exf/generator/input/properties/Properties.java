/*
 * Collects the E2E properties the generator needs: one set for the state machine and one set per
 * E2E profile that the Xfrm implementation mappings reference. The constructor fills both eagerly,
 * so later lookups only read the stored results. Profile names come from the transformation
 * descriptions of the mappings' transformation technologies. For each name, an
 * E2EPropertiesRetriever supplies the short name and property list, which are paired in a
 * ProfileProperties keyed by that name.
 */
package eb.tresos.e2exf.generator.input.properties;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationDescription;

import eb.tresos.e2exf.generator.intermediate.Profile;
import eb.tresos.xfrm.api.generator.input.entity.Cache;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Class that provides the referenced E2E properties.
 */
public class Properties {
  /**
   * The TreeMap keeps profiles sorted by name, which fixes the order in which
   * getConfiguredProfiles returns them.
   */
  private final Map<String, ProfileProperties> profileProperties = new TreeMap<>();
  private final Collection<E2EProperty> stateMachineProperties;

  public Properties(DCtxt dCtxt, Cache inputCache) {
    E2EPropertiesRetriever smPropertiesFactory = new E2EPropertiesRetriever(dCtxt, "SM");
    // getE2EProperties asserts that at least one property is found, so construction fails when the
    // SM section has no ConfigParam entries.
    this.stateMachineProperties = smPropertiesFactory.getE2EProperties();

    createProfilesAndTheirProperties(dCtxt, inputCache);
  }

  private void createProfilesAndTheirProperties(DCtxt dCtxt, Cache inputCache) {
    for (String profileName : getConfiguredProfileNames(inputCache)) {
      E2EPropertiesRetriever factory = new E2EPropertiesRetriever(dCtxt, profileName);
      Optional<String> profileShortName = factory.getProfileShortName();
      Profile profile = new Profile(profileName, profileShortName);

      Collection<E2EProperty> properties = factory.getE2EProperties();
      this.profileProperties.put(profileName, new ProfileProperties(profile, properties));
    }
  }

  private static Collection<String> getConfiguredProfileNames(Cache input) {
    // Several mappings may name the same profile; the HashSet collapses them so each profile is
    // read only once.
    Collection<String> output = new HashSet<>();
    // Without an Xfrm entry the mapping list is empty, and no profile is created.
    Collection<XfrmImplementationMappingCache> mappings =
        input
            .getXfrm()
            .map(XfrmCache::getXfrmImplementationMapping)
            .orElse(Collections.emptyList());
    for (XfrmImplementationMappingCache mapping : mappings) {
      IEndToEndTransformationDescription d = getEndToEndTransformationDescription(mapping);
      // Mappings whose technology has no E2E transformation description are skipped.
      if (d != null) {
        output.add(d.getProfileName());
      }
    }
    return output;
  }

  private static IEndToEndTransformationDescription getEndToEndTransformationDescription(
      XfrmImplementationMappingCache mapping) {
    // A transformation description of another type gives null, as a missing one does.
    return (IEndToEndTransformationDescription) mapping
        .getXfrmTransformationTechnologyRef()
        .flatMap(DatabaseReference::getTarget)
        .map(m -> m.getTransformationDescription())
        .filter(IEndToEndTransformationDescription.class::isInstance)
        .orElse(null);
  }

  /**
   * Returns null for a profile name that was not configured.
   */
  public ProfileProperties getProfileProperties(String profileName) {
    return profileProperties.get(profileName);
  }

  /**
   * Returns a list with all profiles which are configured in one configrutation.
   *
   * @return list with configured profiles.
   */
  public Collection<Profile> getConfiguredProfiles() {
    // NOTE: hashcode of profile used, so the collection has to be a Set!
    return profileProperties.values().stream()
        .map(value -> value.getProfile())
        .collect(Collectors.toCollection(LinkedHashSet::new));
  }

  public Collection<E2EProperty> getSmProperties() {
    return this.stateMachineProperties;
  }
}
