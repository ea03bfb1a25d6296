/*
 * Empty class with no fields or methods.
 */
package de.belladex.hasi;

public class ShadersData{
}
