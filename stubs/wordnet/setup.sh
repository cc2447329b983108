#!/bin/sh
# Links the WordNet 3.0 dictionary of Debian's wordnet-base at src/resources/wordnet/dict, the
# folder util.wordnet.WordnetConnection and the edu.smu.tspell.wordnet stand-in open. Installs
# wordnet-base first if it is missing (needs root). The link is never committed.
set -e
cd "$(dirname "$0")/../.."
if [ ! -f /usr/share/wordnet/index.noun ]; then
	apt-get install -y wordnet-base
fi
mkdir -p src/resources/wordnet
ln -sfn /usr/share/wordnet src/resources/wordnet/dict
echo "WordNet dictionary linked at $(pwd)/src/resources/wordnet/dict"
