#!/bin/bash
# Installs (if missing) and starts Debian's rabbitmq-server on localhost:5672, with the user
# that the transport stand-in hands out to the plugin.
set -e
if ! command -v rabbitmq-server >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq rabbitmq-server >/dev/null
fi
if ! rabbitmqctl -q status >/dev/null 2>&1; then
    rabbitmq-server -detached
    for i in $(seq 120); do rabbitmqctl -q status >/dev/null 2>&1 && break; sleep 1; done
fi
rabbitmqctl -q add_user rms-plugin rms-secret 2>/dev/null || true
rabbitmqctl -q set_permissions -p / rms-plugin '.*' '.*' '.*'
echo "RabbitMQ is running on localhost:5672"
