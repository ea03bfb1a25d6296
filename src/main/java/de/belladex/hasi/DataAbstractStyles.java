/*
 * Empty abstract type that DataSet.Style stores as a set's styles reference.
 */
package de.belladex.hasi;

public abstract class DataAbstractStyles {

}
