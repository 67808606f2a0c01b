/*
 * Exposes the integer section id each screen fragment here stores.
 */
package com.mivodex.tandilurbano.maps;

public interface SectionProvider {
    public int getSectionId();
}
