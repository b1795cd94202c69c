/*
 * Checks $[...] formulas in LocalRegistryCtx3. References inside a formula are expanded first and
 * the arithmetic is done after. Operators follow the usual precedence, and operators of the same
 * level group left to right. Formulas can build a reference name, and malformed formulas fail when
 * read.
 */
package org.jboss.system.reg.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.jboss.system.reg.RegistryContext;
import org.jboss.system.reg.RegistryException;
import org.junit.Test;

public class LocalRegistryCtx3Test {

    private static RegistryContext newContext() {
        // Each test gets a fresh context over a new LocalRegistryRt, with the two other arguments
        // left null.
        return new LocalRegistryCtx3(new LocalRegistryRt(), null, null);
    }

    @Test
    public void formulasAreComputedAfterReferences() throws RegistryException {
        RegistryContext ctx = newContext();
        ctx.createRegistryItem("pool/min", "4");
        ctx.createRegistryItem("pool/max", "$[${min}*2+1]");
        // ${min} resolves in the pool context to 4 first, then $[4*2+1] gives 9.
        assertEquals("9", ctx.getRegistryItem("pool/max"));
        assertEquals("$[${min}*2+1]", ctx.getRegistryItemRaw("pool/max"));
        assertEquals("size 9", ctx.getRegistryContext("pool").resolveString("size $[${min}*2+1]"));
    }

    @Test
    public void arithmeticFollowsTheOrderTable() throws RegistryException {
        RegistryContext ctx = newContext();
        // * and / bind tighter than + and -, so 2+3*4 is 2+12, which is 14, and 20-4/2 is 20-2,
        // which is 18.
        assertEquals("14", ctx.resolveString("$[2+3*4]"));
        assertEquals("18", ctx.resolveString("$[20-4/2]"));
        // Same-level operators group from the left: 8-2-1 is 6-1, which is 5, not 7, and 8/2*2 is
        // 4*2, which is 8, not 2.
        assertEquals("5", ctx.resolveString("$[8-2-1]"));
        assertEquals("8", ctx.resolveString("$[8/2*2]"));
        assertEquals("4", ctx.resolveString("$[8*2/4]"));
        assertEquals("20", ctx.resolveString("$[(2+3)*4]"));
        // A leading minus and spaces inside the brackets are accepted.
        assertEquals("-3", ctx.resolveString("$[ -5 + 2 ]"));
    }

    @Test
    public void formulaInsideAReferenceName() throws RegistryException {
        RegistryContext ctx = newContext();
        ctx.createRegistryItem("node2", "second");
        // The formula inside the name is computed first, giving ${node2}, which resolves to
        // "second".
        ctx.createRegistryItem("pick", "${node$[1+1]}");
        assertEquals("second", ctx.getRegistryItem("pick"));
    }

    @Test
    public void malformedFormulaFails() throws RegistryException {
        RegistryContext ctx = newContext();
        // Both bad formulas can be stored; the error comes only when the items are read.
        ctx.createRegistryItem("open", "$[(1+2]");
        ctx.createRegistryItem("lead", "$[*2]");
        try {
            ctx.getRegistryItem("open");
            fail();
        } catch (RegistryException expected) {}
        try {
            ctx.getRegistryItem("lead");
            fail();
        } catch (RegistryException expected) {}
    }
}
