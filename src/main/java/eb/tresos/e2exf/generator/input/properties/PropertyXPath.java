package eb.tresos.e2exf.generator.input.properties;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

/*
 * This Class is used for xpath operations on the input properties -> e.g. E2EUF.properties.
 * This Class provides methods that are used in the E2ERetriever Factory from the input component layer.
 */
public class PropertyXPath {

  private final DCtxt dCtxt;

  private String xPath;

  public PropertyXPath(DCtxt dCtxt, String... listOfStrings) {
    this.dCtxt = dCtxt;
    this.xPath = concatXPath(listOfStrings);
  }

  /**
   * Retrieves value from XPath.
   *
   * @return Value of the property from the properties file
   */
  public String getXPathValue() {
    // Path parts are joined with dots inside single quotes, so a part that contains a quote would
    // break the expression.
    return dCtxt.xpath.getValue("ecu:get('" + this.xPath + "')");
  }

  /**
   * Retrieves list of values from XPath.
   *
   * @return List of Values of the property from the properties file
   */
  public String[] getXPathValueList() {
    return dCtxt.xpath.getValues("ecu:list('" + this.xPath + "')");
  }

  /**
   * Validates if a given path string is valid.
   *
   * @return true or false.
   */
  public boolean isValid() {
    // Only the exact result string "true" counts as present, so any other result is treated as
    // absent.
    return "true".equals(dCtxt.xpath.getValue("ecu:has('" + this.xPath + "')"));
  }

  /**
   * Method to set the property objects path to a given one.
   *
   * @param listOfStrings List of substrings for the x Path.
   */
  public void setPath(String... listOfStrings) {
    this.xPath = concatXPath(listOfStrings);
  }

  private static String concatXPath(String... listOfStrings) {
    StringBuilder sb = new StringBuilder();
    int count = listOfStrings.length;
    // A dot goes between parts but not after the last one, for example ("E2ESM.E2EConfig", "V1",
    // "Name") gives "E2ESM.E2EConfig.V1.Name".
    for (String string : listOfStrings) {
      sb.append(string);
      sb.append(count-- > 1 ? "." : "");
    }
    return sb.toString();
  }
}
