package eb.tresos.e2exf.generator.input.properties;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/** Data class for the properties, which have to be used for the E2E profiles */
public class E2EProperty {

  private String m_name;
  private PropertyVersion m_version;
  private String m_dataType;
  // key = Property Value, Value = Mapped Value
  private final LinkedHashMap<String, String> m_enumMap;

  // contains a list if systemDesctription searchlocations in the form:
  // <XSD_OBJECT_CLASS>.<XSD_ATTRIBUTE>
  // e.g.
  // [EndToEndTransformationISignalProps.dataID ,
  // EndToEndTransformationISignalProps.messageID, ...]
  private LinkedList<String> m_systemDescriptionSearchLocations;

  public E2EProperty(
      String name,
      PropertyVersion version,
      LinkedList<String> searchLocations,
      String dataType,
      LinkedHashMap<String, String> enumMap) {
    m_name = name;
    m_version = version;
    m_systemDescriptionSearchLocations = searchLocations;
    m_dataType = dataType;
    m_enumMap = enumMap;
  }

  // GETTER
  public String getName() {
    return m_name;
  }

  public String getVersion() {
    return m_version.toString();
  }

  /**
   * Returns the stored list itself, so callers that change it also change this property.
   */
  public LinkedList<String> getSystemDescriptionSearchLocations() {
    return m_systemDescriptionSearchLocations;
  }

  public String getDataType() {
    return m_dataType;
  }

  public LinkedHashMap<String, String> getEnumMap() {
    return m_enumMap;
  }
}
