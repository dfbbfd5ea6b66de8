/*
 * Describes an AMQP exchange by type, name and declaration flags, with EMPTY as a ready-made
 * placeholder value.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel;

import com.hcl.onetestapi.rabbitmq.utils.StringUtil;
import com.rabbitmq.client.BuiltinExchangeType;

public interface IExchange {
    
    /**
     * Direct, empty-named, durable and not auto-deleted, with both the passive and no-declaration
     * flags returning true.
     */
    final IExchange EMPTY = new IExchange() {
        
        @Override
        public BuiltinExchangeType getType() {
            return BuiltinExchangeType.DIRECT;
        }
        
        @Override
        public String getName() {
            // In AMQP an empty exchange name denotes the broker's default direct exchange.
            return StringUtil.EMPTY;
        }
        
        @Override
        public boolean isDurable() {
            return true;
        }
        
        @Override
        public boolean isAutoDelete() {
            return false;
        }
        
        @Override
        public boolean isPassivDeclaration() {
            return true;
        }
        
        @Override
        public boolean isNoDecl() {
            return true;
        }
    };
    
    BuiltinExchangeType getType();
    
    String getName();
    
    boolean isDurable();
    
    boolean isAutoDelete();
    
    boolean isPassivDeclaration();
    
    boolean isNoDecl();
    
}
