package eb.tresos.e2exf.generator.input.properties;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.lib2.api.internal.Assert;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Optional;

/** Retrieves properties from the E2EProfiles for a given profile. */
public class E2EPropertiesRetriever {

  private final DCtxt dCtxt;
  private final String identifier;
  private final String rootXPath;

  public E2EPropertiesRetriever(DCtxt dCtxt, String rootInfix) {
    this.dCtxt = dCtxt;
    this.identifier = rootInfix;
    this.rootXPath = "E2E" + identifier + ".E2EConfig";
  }

  /**
   * Returns the short name of the profile
   *
   * @return profile short name in an Optional, if present
   */
  public Optional<String> getProfileShortName() {
    Optional<String> output = Optional.empty();
    String profileNameMappingProperty = "AutosarProfileNameMapping";

    Optional<PropertyVersion> nameMappingVersion =
        getHighestPropertyVersion(profileNameMappingProperty);
    if (nameMappingVersion.isPresent()) {
      PropertyXPath xPath =
          new PropertyXPath(
              dCtxt, rootXPath, nameMappingVersion.get().toString(), profileNameMappingProperty);

      output = Optional.ofNullable(xPath.getXPathValue());
    }
    return output;
  }

  /**
   * Returns the highest version of this properties name
   *
   * @param propertyName property name without version suffix
   * @return version object, empty if no version is found
   */
  private Optional<PropertyVersion> getHighestPropertyVersion(String propertyName) {
    Optional<PropertyVersion> output = Optional.empty();
    // Versions are numbered from V1 upwards; a property with no V1 entry counts as absent even if
    // V2 or later exists.
    PropertyVersion version = new PropertyVersion(1);

    PropertyXPath xPath = new PropertyXPath(dCtxt, rootXPath, version.toString(), propertyName);
    if (xPath.isValid()) {
      // Probes one version ahead, so the loop stops at the last contiguous version; a gap such as
      // V1, V2, V4 returns V2.
      xPath.setPath(rootXPath, version.getNextVersion().toString(), propertyName);

      boolean higherVersionExists = xPath.isValid();
      // Each pass checks version+1 before increasing, so after the loop version holds the highest
      // valid number found.
      while (higherVersionExists) {
        version.increaseVersion();
        xPath.setPath(rootXPath, version.getNextVersion().toString(), propertyName);
        higherVersionExists = xPath.isValid();
      }
      output = Optional.of(version);
    }

    return output;
  }

  /**
   * Retrieves all E2E properties from the E2E profiles
   *
   * @return properties for profile given in constructor
   */
  public Collection<E2EProperty> getE2EProperties() {
    Collection<E2EProperty> output = new LinkedList<E2EProperty>();

    // Parameters are numbered from ConfigParam001 without gaps; the first missing index ends the
    // scan, and later ones are ignored.
    int configParamIndex = 1;
    String parameterID = getConfigParameterID(configParamIndex);

    // A parameter exists when any version of its Name entry exists; that highest Name version is
    // used for all its other entries.
    Optional<PropertyVersion> configParamVersion =
        getHighestPropertyVersion(parameterID + ".Name");

    while (configParamVersion.isPresent()) {
      // generate property for this ID
      E2EProperty property = getE2EProperty(parameterID, configParamVersion.get());
      output.add(property);

      // next param ID
      configParamIndex++;
      parameterID = getConfigParameterID(configParamIndex);
      configParamVersion = getHighestPropertyVersion(parameterID + ".Name");
    }

    // An empty result aborts generation, so every profile reached here must define at least
    // ConfigParam001.
    Assert.assertTrue(
        "E2E profile Properties (AdjecentLayer.properties): No property for "
            + identifier
            + " found.",
        (output.size() > 0));

    return output;
  }

  /**
   * Retrieves one E2E property from the E2E profiles
   *
   * @param parameterID ID of the parameter inside the properties file
   * @param parameterVersion Version of the property
   * @return property
   */
  private E2EProperty getE2EProperty(String parameterID, PropertyVersion parameterVersion) {
    LinkedList<String> searchLocations =
        getSystemDescriptionSearchLocations(parameterID, parameterVersion);
    String dataType = getParameterDataType(parameterID, parameterVersion);
    LinkedHashMap<String, String> enumMap =
        getEnumMapping(dataType, parameterID, parameterVersion);
    String parameterName = getParameterName(parameterID, parameterVersion);

    return new E2EProperty(parameterName, parameterVersion, searchLocations, dataType, enumMap);
  }

  /**
   * Returns a list of search locations from the E2E profiles
   *
   * @param parameterID ID of the parameter inside the properties file
   * @param parameterVersion Version of the property
   * @return list of search locations
   */
  private LinkedList<String> getSystemDescriptionSearchLocations(
      String parameterID,
      PropertyVersion parameterVersion) {
    LinkedList<String> output = new LinkedList<String>();
    int searchLocationIndex = 1;
    String searchLocationId = getSearchLocationID(searchLocationIndex);

    // Search locations are read in order from SystemDescMapping001 up to the first missing index,
    // so gaps cut the list short.
    while (true) {
      PropertyXPath configParamSearchLocation =
          new PropertyXPath(
              dCtxt,
              rootXPath,
              parameterVersion.toString(),
              parameterID,
              searchLocationId);
      if (!configParamSearchLocation.isValid()) {
        break;
      }
      // Each entry must split on dots into exactly two parts, for example
      // "EndToEndTransformationISignalProps.dataID"; one or three parts fail the assertion.
      String[] locationParts = configParamSearchLocation.getXPathValue().split("\\.");
      Assert
          .assertTrue(
              "E2E profile Properties: Wrong format of search location, has to be of form"
                  + " \"MetamodelClass.value\", e.g. \"EndToEndTransformationISignalProps.dataID"
                  + " \"",
              (locationParts.length == 2));
      output.add(configParamSearchLocation.getXPathValue());

      // next search location
      searchLocationIndex++;
      searchLocationId = getSearchLocationID(searchLocationIndex);
    }
    return output;
  }

  /**
   * Returns E2E property parameter data type from the E2E Profiles
   *
   * @param parameterID ID of the parameter inside the properties file
   * @param parameterVersion Version of the property
   * @return property parameter data type
   */
  private String getParameterDataType(String parameterID, PropertyVersion parameterVersion) {
    PropertyXPath configParamDataType =
        new PropertyXPath(dCtxt, rootXPath, parameterVersion.toString(), parameterID, "DataType");
    return configParamDataType.getXPathValue();
  }

  /**
   * Returns E2E property Enum Mapping ("Value1 -> MappedValue1" entries of the property) from the
   * E2E Profile
   *
   * @param dataType data type of the property
   * @param parameterID ID of the parameter inside the properties file
   * @param parameterVersion Version of the property
   * @return property Enum Mapping
   */
  private LinkedHashMap<String, String> getEnumMapping(
      String dataType,
      String parameterID,
      PropertyVersion parameterVersion) {
    LinkedHashMap<String, String> output = new LinkedHashMap<String, String>();

    // Only data type "enum" gets a mapping; all other types, and enums without an EnumMapping
    // entry, get an empty map.
    if ("enum".equals(dataType)) {
      PropertyXPath enumMappingXP =
          new PropertyXPath(
              dCtxt,
              rootXPath,
              parameterVersion.toString(),
              parameterID,
              "EnumMapping");
      if (enumMappingXP.isValid()) {
        String[] enumMapping = enumMappingXP.getXPathValueList();
        output.putAll(parseEnumMappings(enumMapping));
      }
    }

    return output;
  }

  /**
   * Parses enum mappings in the form of list of strings to the form of a key map.
   *
   * @param mappings list of the allowed values of the enumeration
   * @return Pair of allowed value and mapped value
   */
  private static LinkedHashMap<String, String> parseEnumMappings(String[] mappings) {
    LinkedHashMap<String, String> output = new LinkedHashMap<String, String>();

    for (String mapping : mappings) {
      // The spaces around the arrow are optional and dropped, so "A -> B" and "A->B" both give key
      // A and value B.
      String[] mappingParts = mapping.split("( *)->( *)");
      Assert.assertTrue(
          "E2E profile Properties: Wrong format of EnumMapping, has to be of form \"VAL ->"
              + " MAPVAL\".",
          (mappingParts.length == 2));
      // With a repeated key, the later entry replaces the earlier value but keeps the key's first
      // position in the map.
      output.put(mappingParts[0], mappingParts[1]);
    }

    return output;
  }

  /**
   * Returns the name of the E2E property parameter from the E2E Profile
   *
   * @param parameterID ID of the parameter inside the properties file
   * @param parameterVersion Version of the property
   * @return property parameter name
   */
  private String getParameterName(String parameterID, PropertyVersion parameterVersion) {
    PropertyXPath xPathToParameterName =
        new PropertyXPath(dCtxt, rootXPath, parameterVersion.toString(), parameterID, "Name");
    return xPathToParameterName.getXPathValue();
  }

  /**
   * Creates the Property ID, which is used as Prefix for the properties of the file.
   *
   * @param parameterIndex Index of one parameter
   * @return ParameterID that is used for the properties:
   *     "ConfigParam001","ConfigParam002",...
   */
  private static String getConfigParameterID(int parameterIndex) {
    return appendThreeDigitIndex("ConfigParam", parameterIndex);
  }

  /**
   * Creates the SearchLocation ID, which is used as Prefix for the properties of the file.
   *
   * @param searchLocationIndex Index for one search Location
   * @return SearchLocationID, that is used for the properties:
   *     "SystemDescMapping001","SystemDescMapping002",...
   */
  private static String getSearchLocationID(int searchLocationIndex) {
    return appendThreeDigitIndex("SystemDescMapping", searchLocationIndex);
  }

  /**
   * Creates the a string that has a fixed length of three by adding 0en's.
   *
   * @param stringToAppendTo string that will be appended the index
   * @param index Index for one element
   * @return string with the attached "0[0-9]{2}" e.g."ConfigParam" + 3 -> "ConfigParam003"
   */
  private static String appendThreeDigitIndex(String stringToAppendTo, int index) {
    // The zero padding only sets a minimum width; index 7 gives "007", and 1000 gives four digits.
    return stringToAppendTo + String.format("%1$03d", index);
  }
}
