package org.jboss.deployment.ctrl.msg;

import java.io.Serializable;

/**
 * Types of node's message.
 * 
 */
public class NodeProxyMsgType implements Serializable
{
  private static final long serialVersionUID = 1L;
  
  /**
   * Type for request message to the initial node to check consistency of two nodes.
   */
  public static final NodeProxyMsgType SNAPSHOT_NUM = new NodeProxyMsgType(1);
  /**
   * Type for ack message of <code>SNAPSHOT_NUM</code> request.
   */
  public static final NodeProxyMsgType SNAPSHOT_ACK = new NodeProxyMsgType(2);
  /**
   * Type for request message to the other node to ask for its <code>RDeploySet</code> object.
   */
  public static final NodeProxyMsgType SNAPSHOT_REQ = new NodeProxyMsgType(3);
  
  private int typeNumber = -1;
    
  /**
   * Private, so the three constants above, numbered 1 to 3, are the only instances created here.
   */
  private NodeProxyMsgType(int typeNumber)
  {
    this.typeNumber = typeNumber;
  }
  
  /**
   * Gets the code value of this type.
   */
  public int getTypeNumber()
  {
    return typeNumber;
  }
  
  /**
   * Equal type numbers give equal hashes, which keeps this consistent with equals.
   */
  public int hashCode()
  {
    return typeNumber;
  }
  
  /**
   * Compare types with equals, not ==. Deserializing creates a new instance, because no
   * readResolve is defined.
   */
  public boolean equals(Object o)
  {
    if(o == null)
    {
      return false;
    }
    
    if(!(o instanceof NodeProxyMsgType))
    {
      return false;
    }
    
    if( ((NodeProxyMsgType)o).typeNumber != typeNumber)
    {
      return false;
    }
    return true;
  }
}
