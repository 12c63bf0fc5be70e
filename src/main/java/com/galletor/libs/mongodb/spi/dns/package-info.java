/**
 * Applies the NonNullApi annotation to every type declared in this DNS package.
 */
@NonNullApi
package com.galletor.libs.mongodb.spi.dns;

import com.galletor.libs.mongodb.lang.NonNullApi;
