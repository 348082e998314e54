/*
 * Fixed set of profile identifiers, held as enum constants.
 */
package eb.tresos.e2exf.generator.intermediate;

/**
 * Different Profile Names.
 */
public enum ProfileName {

    PROFILE_01, PROFILE_02, PROFILE_04, PROFILE_05, PROFILE_06, PROFILE_07,
    PROFILE_PRN, PROFILE_JLR;
}
