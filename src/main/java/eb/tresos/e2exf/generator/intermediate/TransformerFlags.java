/*
 * Maps a transformer's side and buffer setting to flags: INVERSE marks the re-transformer
 * (receiving side), and IN_PLACE follows the buffer properties' in-place setting.
 */
package eb.tresos.e2exf.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IBufferProperties;

import eb.tresos.xfrm.api.generator.FlagSet;

public enum TransformerFlags {
    IN_PLACE, INVERSE;

    public static FlagSet<TransformerFlags> from(boolean isRetransformer, IBufferProperties buffer) {
        return FlagSet.newInstance(TransformerFlags.class).add(TransformerFlags.INVERSE, isRetransformer).add(TransformerFlags.IN_PLACE, buffer.getInPlace());
    }
}
