package com.zendavel.qvpn.core.modelconverter;

import android.support.annotation.Nullable;

/**
 * This class serves as generic interface
 * to convert your class from "S" (for source)
 * to "D" (to destination)
 *
 */
public interface ModelConverter<S, D>
{
    /**
     * A null result is allowed. Implementations must also accept a null source.
     */
    @Nullable
    /**
     * @param source model object of "S" class
     * @return destination model object
     */
    D convert(@Nullable S source);
}
