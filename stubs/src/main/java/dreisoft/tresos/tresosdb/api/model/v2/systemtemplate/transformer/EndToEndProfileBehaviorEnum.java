/* Stand-in for the host's E2E profile behavior enumeration. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer;

public enum EndToEndProfileBehaviorEnum {
    PRE_R4_2, R4_2
}
