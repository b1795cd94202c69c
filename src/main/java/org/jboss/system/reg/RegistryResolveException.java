package org.jboss.system.reg;

/**
 * 注册表解析对象时异常.
 */
public class RegistryResolveException extends RegistryException
{
    /**
     * Fixed serial version keeps serialized instances readable while the class stays unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 构造函数.
     *
     * @param message 异常信息
     * @param cause 异常堆栈
     */
    public RegistryResolveException(String message, Throwable cause)
    {
        super(message, cause);
    }

}
