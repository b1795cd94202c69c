package org.jboss.deployment.ctrl.msg;

import java.io.Serializable;

import org.jboss.deployment.api.RDeploySet;

/**
 * Message object to transfer information or request/ack message between nodes.
 * 
 */
public class NodeProxyMsg implements Serializable
{
  /**
   * Fixed so that serialized messages from other nodes stay readable while the field layout is
   * unchanged.
   */
  private static final long serialVersionUID = 1L;
  private String nodeId;
  private String serialNumber;
  private NodeProxyMsgType messageType;
  /**
   * Starts null and nothing here assigns it, so getRDeploySetRt can return null.
   */
  private RDeploySet set = null;
  
  /**
   * Gets the node id.
   */
  public String getNodeId()
  {
    return nodeId;
  }
  
  /**
   * Gets the serialNumber of this message.
   */
  public String getSerialNumber()
  {
    return serialNumber;
  }
  
  /**
   * Gets the message type.
   */
  public NodeProxyMsgType getMessageType()
  {
    return messageType;
  }
  
  /**
   * Gets the <code>RDeploySet</code> object carried in this message object at runtime.
   * 
   * @return the <code>RDeploySet</code> object carried in this message
   */
  public RDeploySet getRDeploySetRt()
  {
    return set;
  }
}
