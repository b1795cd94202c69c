package org.jboss.system.reg;

/**
 * 注册表不存在异常.
 */
public class RegistryNoExistException extends RegistryException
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
    public RegistryNoExistException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
